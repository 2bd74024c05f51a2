/*
 * Checks that RemainingTimesStorage starts with an empty list and update date 0. A list saved
 * through one instance must then be read back in order, with a save time no earlier than the call,
 * by a new instance on the same application. This shows the data is persisted rather than held in
 * the object.
 */
package com.solberia.widgets.incredibleoffer.storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemainingTimesStorageTest {

    @Test
    public void savedRemainingTimesComeBackInOrderWithTheirSaveTime() {
        RemainingTimesStorage storage = new RemainingTimesStorage(RuntimeEnvironment.getApplication());
        assertEquals(Collections.emptyList(), storage.getRemainingTimes());
        assertEquals(0, storage.getUpdateDate());

        long before = System.currentTimeMillis();
        storage.saveRemainingTimes(Arrays.asList(30, 45, 5));

        RemainingTimesStorage reopened = new RemainingTimesStorage(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(30, 45, 5), reopened.getRemainingTimes());
        assertTrue(reopened.getUpdateDate() >= before);
    }
}
