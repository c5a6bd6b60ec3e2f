package app.document.capture;

public class SingletonHolder {

    /**
     * Created on the first call and reused after that; the public field can also be assigned
     * directly.
     */
    public static Manager getInstance() {
        if (instance == null) {
            instance = new Manager();
        }

        return instance;
    }

    public static Manager instance = null;
}
