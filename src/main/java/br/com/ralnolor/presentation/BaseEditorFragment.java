/*
 * Abstract base for editor fragments built on the ActionBarSherlock fragment; its onStop only
 * defers to the superclass.
 */
package br.com.ralnolor.presentation;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class BaseEditorFragment extends SherlockFragment
{

    /*
     * (non-Javadoc)
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onStop()
     */
    @Override
    public void onStop()
    {
        super.onStop();
    };

}
