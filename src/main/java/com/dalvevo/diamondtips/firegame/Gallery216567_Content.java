/*
 * Full-size photo screen for Gallery216567: passes its title, photo list, asset folder and parent
 * gallery class up to PhotoViewerActivity.
 */
package com.dalvevo.diamondtips.firegame;

public class Gallery216567_Content extends PhotoViewerActivity {

    public Gallery216567_Content() {
        super(R.string.Gallery216567_activity_title, R.array.Gallery216567_photo_files,
                "Gallery216567/gallery_1029157_816712_216567", Gallery216567.class);
    }
}
