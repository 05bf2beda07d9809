/*
 * Opens ImageDetailsActivity for the tapped grid image, passing its path, using the scroll view's
 * context.
 */
package com.raldenia.lockscreen.activity;

import android.content.Intent;
import android.view.View;

class OpenImageClickListener implements View.OnClickListener
{
    private final String path;
    final GridImageLoadCallback gridItem;
    
    OpenImageClickListener(GridImageLoadCallback gridImageItem, String path)
    {
        this.gridItem = gridImageItem;
        this.path = path;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(this.gridItem.scrollView.getContext(), ImageDetailsActivity.class);
        intent.putExtra("path", path);
        // The from flag is always true from the grid.
        intent.putExtra("from", true);
        this.gridItem.scrollView.getContext().startActivity(intent);
    }
}
