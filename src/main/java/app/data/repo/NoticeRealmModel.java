/*
 * Realm model of a notice, with id, title and body mapped by Moshi, plus a position and a
 * displayed flag. saveNotices first deletes stored notices whose isDisplayed is false, then
 * filters the batch. In the filter, id "999" sets the sorry-error message, id "998" carries a
 * coded review rule, other three-character ids starting with 9 and already stored ids are dropped,
 * and the rest get positions after the last stored one. Only when something new is kept does
 * deleteObsoleteNotices rewrite the stored set.
 */
package app.data.repo;

import android.text.TextUtils;

import com.squareup.moshi.Json;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.app_data_repo_NoticeRealmModelRealmProxyInterface;

import app.helper.AppPrefs;
import app.security.util.Logger2;
import app.session2.SessionConfig;

import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.List;

public class NoticeRealmModel extends RealmObject implements app_data_repo_NoticeRealmModelRealmProxyInterface {

    public static final String TAG = "p";

    @Json(name = "id")
    public String id;

    @Json(name = "title")
    public String title;

    @Json(name = "body")
    public String body;

    /**
     * Order key; new notices continue from the last stored notice's position.
     */
    public int position;

    /**
     * deleteDisplayedNotices queries this field by its name.
     */
    public boolean isDisplayed;

    public NoticeRealmModel() {

    }

    @Override
    public String u() {
        return id;
    }

    @Override
    public String o() {
        return title;
    }

    @Override
    public String z() {
        return body;
    }

    @Override
    public int d() {
        return position;
    }

    @Override
    public boolean c() {
        return isDisplayed;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setDisplayed(final boolean value) {
        isDisplayed = value;
    }

    public String getTitle() {
        return o();
    }

    public String getBody() {
        return z();
    }

    /**
     * The first character of the review code must be "9" or "0".
     */
    private boolean isValidOsCode(String code) {
        return "9".equals(code) || "0".equals(code);
    }

    /**
     * Two-digit limit: "99" always passes; otherwise the limit passes when it is at most the
     * stored auth count, so "05" passes once getAuthCount() reaches 5. Non-numeric text fails.
     */
    private boolean isValidOs(String value) {

        if ("99".equals(value)) {
            return true;
        }

        int integerValue;
        try {
            integerValue = Integer.parseInt(value);
        } catch (Exception e) {
            return false;
        }

        return integerValue <= AppPrefs.getInstance().getAuthCount();
    }

    /**
     * Four digits of minutes: "9999" passes, and a zero remaining registration time fails.
     * Otherwise the check passes only when the minutes in milliseconds exceed the remaining time.
     * For example, "0030" is 1,800,000 ms, so 1,000,000 ms remaining passes.
     */
    private boolean checkTimeReg(String value) {

        if ("9999".equals(value)) {
            return true;
        }

        long longValue = 0L;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
            return false;
        }

        if (AppPrefs.getInstance().getRemainingRegTime() == 0) {
            return false;
        }

        return longValue * 60 * 1000 > AppPrefs.getInstance().getRemainingRegTime();
    }

    /**
     * Four digits of days: passes once the time since the last review reaches that many days. For
     * example, "0007" needs 604,800,000 ms.
     */
    private boolean checkTimeReview(String value) {

        if ("9999".equals(value)) {
            return true;
        }

        // 日単位の時間
        long longValue = 0L;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
            return false;
        }

        return longValue * 24 * 60 * 60 * 1000 <= AppPrefs.getInstance().getMsSinceLastReview();
    }

    /**
     * Two digits of days: once the time since the last auth reaches that span, the auth count is
     * reset. "99" or non-numeric text leaves the count alone.
     */
    private void checkTimeAuth(final String value) {

        // 99：現状のデータを削除しない
        if ("99".equals(value)) {
            return;
        }

        long longValue = 0L;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
            return;
        }

        final long milliseconds = longValue * 24 * 60 * 60 * 1000;
        if (milliseconds > AppPrefs.getInstance().getMsSinceLastAuth()) {
            return;
        }

        AppPrefs.getInstance().resetAuthCount();
        Logger2.logDebug(TAG, "checkReviewDialog : checkTimeAuth refreshAuthCount");

    }

    /**
     * Before the first underscore there must be exactly 13 characters, and a further part must
     * follow. Character 0 is the OS code, 1–2 the auth-reset days, 3–4 the auth-count limit, 5–8
     * the registration minutes and 9–12 the review days. Only if every check passes is the
     * registering flag set. For example, "0990199999999_x" skips the reset and then needs an auth
     * count of at least 1.
     */
    private void checkReviewDialog(final String value) {

        Logger2.logDebug(TAG, "checkReviewDialog : start");
        if (TextUtils.isEmpty(value)) {
            Logger2.logDebug(TAG, "checkReviewDialog : no body");
            return;
        }

        String[] items = value.split("_");

        if (items.length < 2 || items[0].length() != 13) {
            // 不正のレスポンス
            Logger2.logDebug(TAG, "checkReviewDialog : no item");
            return;
        }

        if (!isValidOsCode(items[0].substring(0, 1))) {
            // Osが異なる
            Logger2.logDebug(TAG, "checkReviewDialog : checkOs false");
            return;
        }

        // Runs before isValidOs, so the count check sees the count after any reset.
        checkTimeAuth(items[0].substring(1, 3));

        if (!isValidOs(items[0].substring(3, 5))) {
            Logger2.logDebug(TAG, "checkReviewDialog : checkAuthCount false");
            return;
        }

        if (!checkTimeReg(items[0].substring(5, 9))) {
            Logger2.logDebug(TAG, "checkReviewDialog : checkTimeReg false");
            return;
        }

        if (!checkTimeReview(items[0].substring(9, 13))) {
            Logger2.logDebug(TAG, "checkReviewDialog : checkTimeReview false");
            return;
        }

        Logger2.logDebug(TAG, "checkReviewDialog : setCallReviewDialog true");
        SessionConfig.getInstance().setRegistering(true);
    }

    /**
     * Returns null when nothing new is kept, so saveNotices leaves stored notices untouched. The
     * sorry-error message is cleared whenever the batch has no "999" item.
     */
    private List<NoticeRealmModel> filterNewNotices(List<NoticeRealmModel> newInstances) {

        List<NoticeRealmModel> oldItems = new ArrayList<>(AccountRepository.getInstance().getNotices());

        int maxIndex = 0;
        if (oldItems.size() > 0) {
            // The last stored notice's position is the base: with positions 1 to 4 stored, two new
            // notices get 5 and 6.
            maxIndex = oldItems.get(oldItems.size() - 1).d();
        }

        boolean foundSorryError = false;
        List<NoticeRealmModel> toSave = new ArrayList<>();
        for (NoticeRealmModel newItem : newInstances) {
            if (newItem.u() == null) {
                // no item id, ignore
            } else if (newItem.u().equals("999")) {
                if (!TextUtils.isEmpty(newItem.z())) {
                    AppPrefs.getInstance().setSorryErrorMessage(newItem.z());
                }

                foundSorryError = true;

            } else if (newItem.u().equals("998")) {
                checkReviewDialog(newItem.z());
            } else if ((newItem.u().length() == 3 && newItem.u().startsWith("9")) ||
                    AccountRepository.getInstance().findNotice(newItem.u()) != null) {
                // not display special items or duplicated
            } else {
                maxIndex++;
                newItem.setPosition(maxIndex);
                toSave.add(newItem);
            }
        }

        if (!foundSorryError) {
            AppPrefs.getInstance().setSorryErrorMessage("");
        }

        if (toSave.size() > 0) {
            oldItems.addAll(toSave);
            return oldItems;
        }

        // 未確認のお知らせデータがないため、更新しない
        Logger2.logDebug("OshiraseRealmModel", "Oshirase update none");

        return null;
    }

    private void deleteDisplayedNotices() {
        try {
            AccountRepository.getInstance().realm.executeTransaction(realm -> {
                // Deletes every notice whose isDisplayed is false in one transaction; a
                // RealmException is printed and not passed on.
                RealmResults<NoticeRealmModel> displayed = realm.where(NoticeRealmModel.class).equalTo("isDisplayed", false).findAll();
                for (NoticeRealmModel oshirase : displayed) {
                    oshirase.deleteFromRealm();
                }
            });
        } catch (RealmException e) {
            e.printStackTrace();
        }
    }

    private void deleteObsoleteNotices(List<NoticeRealmModel> newInstances) {

        // Stored results are read before the transaction and iterated inside it; copyToRealm then
        // writes the whole list, old notices included.
        final RealmResults<NoticeRealmModel> oldItems = AccountRepository.getInstance().getNotices();
        try {
            AccountRepository.getInstance().realm.executeTransaction(realm -> {
                for (NoticeRealmModel item : oldItems) {
                    if (!newInstances.contains(item)) {
                        item.deleteFromRealm();
                    }
                }
                realm.copyToRealm(newInstances);
            });
        } catch (RealmException e) {
            e.printStackTrace();
        }
    }

    public void saveNotices(List<NoticeRealmModel> newInstances) {

        // Runs before filtering, so getNotices in filterNewNotices sees only the notices left
        // after this deletion.
        deleteDisplayedNotices();

        final List<NoticeRealmModel> filtered = filterNewNotices(newInstances);
        if (filtered != null) {
            deleteObsoleteNotices(filtered);
        }
    }
}
