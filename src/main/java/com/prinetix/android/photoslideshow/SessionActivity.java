/*
 * Lists saved sessions from the session database and lets the user delete or apply one through a
 * context menu opened by a plain tap. The result stays RESULT_CANCELED unless a session is
 * applied, which sets RESULT_OK and finishes.
 */
package com.prinetix.android.photoslideshow;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prinetix.android.photoslideshow.data.SessionRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionActivity extends ListActivity {

	/**
	 * Maps list position to SessionRecord. Rebuilt by refreshList so it matches the adapter rows.
	 */
	private HashMap positionToSession = new HashMap();

	private void refreshList() {
		positionToSession.clear();
		ArrayList<SessionRecord> sessions = ((PSApplication) getApplicationContext()).getSessionDb().loadSessions();
		String[] text = new String[sessions.size()];
		int index = 0;
		String sessionStr = getResources().getString(R.string.folders_count);
		for (SessionRecord session : sessions) {
			positionToSession.put(index, session);
			// Each row is the session name followed by folders_count formatted with the folder
			// count, or 0 when folders is null. A session with 3 folders gets the format filled
			// with 3.
			text[index] = (session.sessionName + String.format(sessionStr, session.folders == null ? 0
					: session.folders.length));
			index++;
		}
		getListView().setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, text));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The int position is boxed to Integer, matching the keys stored by refreshList.
		if (item.getItemId() == R.id.delete_session && positionToSession.containsKey(info.position)) {
			SessionRecord session = (SessionRecord) positionToSession.get(info.position);
			((PSApplication) getApplicationContext()).getSessionDb().deleteSession(session.sessionId);
			// Reloads from the database so rows and positions shift together after the deletion.
			this.refreshList();
		}

		if (item.getItemId() == R.id.apply && positionToSession.containsKey(info.position)) {
			SlideshowLauncher.applySavedSlideshow(
					(SessionRecord) positionToSession.get(Integer.valueOf(info.position)),
					(PSApplication) getApplicationContext());
			this.setResult(RESULT_OK);
			this.finish();
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so leaving by back reports a cancel.
		setResult(RESULT_CANCELED);
		this.registerForContextMenu(this.getListView());
		this.refreshList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.session_context, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A single tap opens the same context menu as a long press.
		v.showContextMenu();
	}
}
