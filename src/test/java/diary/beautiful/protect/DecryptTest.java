/*
 * Checks that decryptFromServer clears a diary's lock type and password in the server database,
 * using EncryptTest's helpers to add the server rows, read them and delete the test user's rows
 * before and after.
 */
package diary.beautiful.protect;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecryptTest {
    @Before
    @After
    public void clean() throws Exception {
        new EncryptTest().clean();
    }

    @Test
    public void decryptFromServerClearsTypeAndPassword() throws Exception {
        EncryptTest.serverRow(1, "NUMBER", "secret");
        assertTrue(new Decrypt(RuntimeEnvironment.getApplication()).decryptFromServer(1));
        // NONE with an empty password column formats as "NONE/".
        assertEquals("NONE/", EncryptTest.serverState(1));
    }
}
