package com.valdemex.nursing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValdemexAppTest {

    @Test
    public void theManifestApplicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ValdemexApp);
        assertSame(RuntimeEnvironment.getApplication(), ValdemexApp.getInstance());
    }
}
