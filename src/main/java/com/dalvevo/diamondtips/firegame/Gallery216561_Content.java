/*
 * Full-size photo screen for Gallery216561: passes its title, photo list, asset folder and parent
 * gallery class up to PhotoViewerActivity.
 */
package com.dalvevo.diamondtips.firegame;

public class Gallery216561_Content extends PhotoViewerActivity {

    public Gallery216561_Content() {
        super(R.string.Gallery216561_activity_title, R.array.Gallery216561_photo_files,
                "Gallery216561/gallery_1029157_816712_216561", Gallery216561.class);
    }
}
