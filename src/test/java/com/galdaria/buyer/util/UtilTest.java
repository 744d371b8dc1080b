/*
 * Plain JUnit checks of three utilities: which strings PhonenumberCheck accepts as mobile numbers,
 * MD5Encode's 32-digit lower-case hex output, and RxBus delivering each posted event only to the
 * subscribers of its class.
 */
package com.galdaria.buyer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.pushlibrary.MessageModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class UtilTest {
    @Test
    public void phoneNumbers() {
        assertTrue(PhonenumberCheck.isPhoneLegal("13812345678"));
        assertTrue(PhonenumberCheck.isPhoneLegal("19900000000"));
        // Eleven digits starting 13 or 19 pass. A second digit of 2, ten or twelve digits, a
        // letter, and the empty string are all rejected.
        assertFalse(PhonenumberCheck.isPhoneLegal("12812345678"));
        assertFalse(PhonenumberCheck.isPhoneLegal("1381234567"));
        assertFalse(PhonenumberCheck.isPhoneLegal("138123456789"));
        assertFalse(PhonenumberCheck.isPhoneLegal("1381234567a"));
        assertFalse(PhonenumberCheck.isPhoneLegal(""));
    }

    @Test
    public void md5IsLowerHexWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.MD5Encode(""));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.MD5Encode("123456"));
        // This digest begins with 00, so each leading zero byte must still give two hex digits.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", MD5.MD5Encode("363"));
        assertEquals("a8105204604a0b11e916f3879aae3b0b", MD5.MD5Encode("密码"));
    }

    @Test
    public void rxBusDeliversByClass() {
        RxBus bus = RxBus.getInstance();
        List<Object> got = new ArrayList<>();
        Disposable d = bus.register(MessageModel.class).subscribe(got::add);
        assertTrue(bus.hasObservers(MessageModel.class));
        assertFalse(bus.hasObservers(ClassIntent.class));
        MessageModel m = new MessageModel();
        // The ClassIntent reaches no one, because only a MessageModel subscriber exists. got must
        // end with exactly m, the same instance.
        bus.post(new ClassIntent());
        bus.post(m);
        assertEquals(1, got.size());
        assertTrue(got.get(0) == m);
        // Disposing the only subscription must leave no observer for the class.
        d.dispose();
        assertFalse(bus.hasObservers(MessageModel.class));
    }
}
