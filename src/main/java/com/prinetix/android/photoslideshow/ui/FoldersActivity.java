/*
 * A list screen where the user checks which folders to show. onCreate clears the application's
 * session, asks PSApplication to start loading with loadHandler, and shows a progress dialog.
 * loadFolders repeats that flow, and also builds a FolderAdapter, passes its handler to the load
 * and installs it as the list adapter. Tapping a row toggles that folder's path in the adapter,
 * and onDestroy hands the checked paths to the application's saveSelectedFolders. showSortDialog
 * opens a single-choice dialog preset to the application's saved sort type.
 */
package com.prinetix.android.photoslideshow.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.prinetix.android.photoslideshow.AlbumEntry;
import com.prinetix.android.photoslideshow.PSApplication;
import com.prinetix.android.photoslideshow.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Select which folders to be slide shown.
 */
public class FoldersActivity extends ListActivity {
    
    /**
     * Stays null until loadFolders creates it; restoreSelection and onListItemClick use it without
     * a null check, so they rely on loadFolders having run.
     */
    public FolderAdapter folderAdapter = null;

    public static String EXTRA_SELECTED_FOLDERS = "SELECTED_FOLDERS";

    ProgressDialog progressDialog = null;

    /**
     * handler passed to the application while loading folders.
     */
    private Handler loadHandler = new FoldersHandler(this);

    /**
     * Drops the reference to the dialog without dismissing it; the null return lets a caller clear
     * the field and assign in one expression.
     */
    static ProgressDialog clearProgressDialog(FoldersActivity activity) {
        activity.progressDialog = null;
        return null;
    }

    protected void onPrepareFolders() {

    }

    /**
     * restore the checked state of the previously selected folders.
     */
    public final void restoreSelection() {
        // Paths go into a set so each adapter entry is matched with one lookup. For example, with
        // last ["/a","/c"] and entries /a, /b, /c, only /a and /c are toggled. Toggling flips
        // state, so an entry that is already checked would become unchecked. Nothing changes when
        // the application returns null.
        String[] lastSelected = ((PSApplication) getApplicationContext())
                .getLastSelected();
        if (lastSelected != null) {
            Set pathSet = new HashSet();
            pathSet.addAll(Arrays.asList(lastSelected));
            for (int i = 0; i < folderAdapter.getCount(); i++) {
                AlbumEntry ae = (AlbumEntry) folderAdapter.getItem(i);
                if (pathSet.contains(ae.path)) {
                    folderAdapter.toggleChecked(ae.path);
                }
            }
        }
    }

    protected final void showSortDialog() {
        String[] menuItems = new String[] {
                getResources().getString(R.string.sub_ascend),
                getResources().getString(R.string.sub_descend),
                getResources().getString(R.string.name_ascend),
                getResources().getString(R.string.name_descend),
                getResources().getString(R.string.date_ascend),
                getResources().getString(R.string.date_descend)
        };
        PSApplication app = (PSApplication) getApplicationContext();
        int savedSortType = app.getSortType();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sort_type);
        // The saved sort type is used directly as the checked position, so values 0 to 5 line up
        // with the six labels above, in order.
        builder.setSingleChoiceItems(menuItems, savedSortType,
                new FolderSortListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * load folders (and images inside). the result will be sent to
     * loadHandler.
     */
    protected final void loadFolders() {
        // The old adapter is detached before the session is cleared, so the list stops showing
        // entries from the cleared session.
        setListAdapter(null);
        PSApplication app = (PSApplication) getApplicationContext();
        app.clearSession();

        progressDialog = ProgressDialog.show(FoldersActivity.this, "",
                                    getString(R.string.please_wait));

        folderAdapter = new FolderAdapter(getApplicationContext(),
                (PSApplication) getApplicationContext(), getListView());
        // Unlike onCreate, which passes null, this passes the adapter's handler as the second
        // argument to the load.
        app.startLoading(loadHandler, folderAdapter.getHandler());
        setListAdapter(folderAdapter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PSApplication app = (PSApplication) getApplicationContext();
        app.clearSession();
        app.startLoading(loadHandler, null);

        setTitle(R.string.folders);
        getListView().setFastScrollEnabled(true);
        // Canceled is the default outcome, left in place unless a later call sets another result.
        setResult(RESULT_CANCELED);
        
        progressDialog = ProgressDialog.show(FoldersActivity.this, "",
                                getString(R.string.please_wait));
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window is not left
        // attached to a destroyed activity.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();

        // The checked paths are copied into an array sized to the set, then given to the
        // application so they can be restored later.
        if (folderAdapter != null && folderAdapter.getCheckedPaths() != null) {
            String[] selectedFolders = new String[folderAdapter
                    .getCheckedPaths().size()];
            folderAdapter.getCheckedPaths().toArray(selectedFolders);
            PSApplication app = (PSApplication) getApplicationContext();
            app.saveSelectedFolders(selectedFolders);
        }
    }

    @Override
    protected void onListItemClick(final ListView l, final View v,
            final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // The list position is used directly as the adapter index; notifyDataSetChanged redraws
        // the rows so the changed check state shows.
        AlbumEntry ae = (AlbumEntry) folderAdapter.getItem(position);
        folderAdapter.toggleChecked(ae.path);
        folderAdapter.notifyDataSetChanged();
    }
}
