/*
 * Checks that two SocialUserInfo objects with the same id and name are equal with matching hash
 * codes, so a HashSet keeps one.
 */
package galtalia.entities.social;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class SocialUserInfoTest {

    @Test
    public void aSetKeepsOneOfTwoEqualUsers() {
        assertEquals(1, new HashSet<>(Arrays.asList(new SocialUserInfo(7L, "Ann"), new SocialUserInfo(7L, "Ann"))).size());
    }
}
