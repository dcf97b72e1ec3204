package com.zalrotix.softpos;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import com.zalrotix.softpos.payment.card.TestCard;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

/** Routes an IsoDep to the test card on the reader, as the phone's NFC service would. */
@Implements(IsoDep.class)
public class TestCardIsoDep extends ShadowIsoDep {

    @Override
    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        TestCard card = TestCard.onReader();
        if (card == null) {
            throw new TagLostException();
        }
        return card.transceive(data);
    }
}
