package jp.pellazo.jp_bank.fidoapp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Made face pictures for the camera-frame stand-in, as the front camera would see the user held
 * upright: a skin-coloured face on a plain wall, two dark eyes, a nose and a dark mouth. A head
 * turned sideways shows its features moved towards that side; an open mouth ("ahhh") is a tall dark
 * oval. The TensorFlow Lite stand-in's face models read these features.
 */
public final class FaceImages {
    public static final int WIDTH = 360, HEIGHT = 640;

    private FaceImages() {
    }

    /** One picture: the head turned by yaw degrees, the mouth open by 0 (closed) to 1 (wide), the eyes by 0 to 1. */
    public static File face(File dir, String name, double yaw, double mouth, double eyes) throws IOException {
        return face(dir, name, yaw, mouth, eyes, 0.477);
    }

    /** The same with the face's centre at height (a share of the picture's height). */
    public static File face(File dir, String name, double yaw, double mouth, double eyes, double height) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(190, 200, 215));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        double cx = WIDTH / 2.0, cy = HEIGHT * height, rx = WIDTH * 0.235, ry = rx * 1.27;
        g.setColor(new Color(232, 180, 150));
        g.fill(new Ellipse2D.Double(cx - rx, cy - ry, 2 * rx, 2 * ry));
        double shift = 0.8 * rx * Math.sin(Math.toRadians(yaw)), spread = Math.cos(Math.toRadians(yaw));
        g.setColor(new Color(40, 30, 30));
        for (int side = -1; side <= 1; side += 2) {
            double ex = cx + shift + side * 0.35 * rx * spread, ey = cy - 0.24 * ry, eh = Math.max(2, 0.09 * ry * eyes);
            g.fill(new Ellipse2D.Double(ex - 0.12 * rx, ey - eh / 2, 0.24 * rx, eh));
        }
        g.setColor(new Color(205, 145, 115));
        g.fill(new Ellipse2D.Double(cx + 1.2 * shift - 0.07 * rx, cy - 0.05 * ry, 0.14 * rx, 0.2 * ry));
        g.setColor(new Color(120, 30, 40));
        double mh = 0.04 * ry + 0.3 * ry * mouth;
        g.fill(new Ellipse2D.Double(cx + shift - 0.25 * rx * spread, cy + 0.5 * ry - mh / 2, 0.5 * rx * spread, mh));
        g.dispose();
        File file = new File(dir, name + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * A user following the steps: facing the camera, then opening the mouth wide when asked to, then
     * facing the camera in the flash step's higher frame.
     */
    public static List<File> live(File dir) throws IOException {
        List<File> frames = new ArrayList<>();
        frames.add(face(dir, "front", 0, 0, 1));
        frames.add(face(dir, "ahhh", 0, 1, 1));
        frames.add(face(dir, "flash", 0, 0, 1, 0.308));
        return frames;
    }

    /** A photo held up to the camera: the same face in every frame. */
    public static List<File> still(File dir) throws IOException {
        List<File> frames = new ArrayList<>();
        frames.add(face(dir, "photo", 0, 0, 1));
        return frames;
    }
}
