/*
 * AsyncQueryHandler subclass that runs its asynchronous content queries against the
 * ContentResolver given to the constructor.
 */
package app.badge.query;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import me.leolin.shortcutbadger.impl.SonyHomeBadger;

public class BadgeQueryHandler extends AsyncQueryHandler {
    public BadgeQueryHandler(SonyHomeBadger badger, ContentResolver resolver) {
        super(resolver);
    }
}
