/*
 * IsoDepCard: stand-in for the NFC hardware between the app and a card. A Robolectric shadow of
 * android.nfc.tech.IsoDep (enabled in src/test/resources/robolectric.properties) whose transceive
 * goes to the SmartCard that the Tag stands for. tag(card) makes the Tag the system would hand to
 * the app in an NFC intent (EXTRA_TAG); a card taken away (remove) answers TagLostException.
 */
package stubs.nfc;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

@Implements(IsoDep.class)
public class IsoDepCard extends ShadowBasicTagTechnology {
    static final int ISO_DEP = 3; // android.nfc.tech.TagTechnology.ISO_DEP
    static final Map<Integer, SmartCard> CARDS = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT = new AtomicInteger(1);

    private SmartCard card;
    private int timeout;

    /** The Tag of card, as the NFC service would discover it. */
    public static Tag tag(SmartCard card) {
        int id = NEXT.getAndIncrement();
        CARDS.put(id, card);
        return Tag.createMockTag(ByteBuffer.allocate(4).putInt(id).array(), new int[] {ISO_DEP},
                new Bundle[] {new Bundle()}, id);
    }

    /** Takes the card of tag away from the device. */
    public static void remove(Tag tag) {
        CARDS.remove(ByteBuffer.wrap(tag.getId()).getInt());
    }

    @Implementation
    protected void __constructor__(Tag tag) {
        card = CARDS.get(ByteBuffer.wrap(tag.getId()).getInt());
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        SmartCard c = card;
        if (c == null || !CARDS.containsValue(c)) throw new TagLostException("Tag was lost.");
        return c.transceive(data);
    }

    @Implementation
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Implementation
    protected int getTimeout() {
        return timeout;
    }

    @Implementation
    protected int getMaxTransceiveLength() {
        return 65279;
    }

    @Implementation
    protected boolean isExtendedLengthApduSupported() {
        return true;
    }
}
