/*
 * Exposes the user an implementing provider holds in its cache.
 */
package com.dorralor.providers;

import galtalia.entities.social.DorralorUser;

public interface IUserProvider {
    DorralorUser getCachedPhrameUser();
}
