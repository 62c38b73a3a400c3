/*
 * Lets the user walk the device's directories, starting at /sdcard/, and pick a file; its path
 * goes back to the caller as the "file" extra with RESULT_OK. update rebuilds the entry list from
 * curPath, sorts it and refreshes the adapter. A click on a readable directory moves curPath there
 * and calls update again, while a click on a file returns it and finishes. curPath is saved in the
 * instance state, so a recreated screen reopens the same folder.
 */
package ru.zenrenix.www.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;

public class BrowseFileAct extends CommonAct {

	private Activity context;
	
	private ArrayList<Elem> list = new ArrayList<BrowseFileAct.Elem>();
	private ListAdapter listAdapter;
	private ListView listView;

	private String curPath = "/sdcard/";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setTheme(Preferences.getTheme());
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		if (Preferences.getNoScreenTimeout())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		context = this;

		// Set up front so that leaving with back, without choosing a file, reports cancellation to
		// the caller.
		setResult(RESULT_CANCELED);
		
		setContentView(R.layout.simple_list);

		listView = (ListView) findViewById(R.id.linearLayout);

		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ListOnItemClickListener());

		//Восстанавливаем состояние
		if (savedInstanceState != null)
			curPath = savedInstanceState.getString("curPath");

		update();

    }

	private void update() {

		list.clear();

		File currentDir = new File(curPath);
		// listFiles gives null when the folder cannot be listed; the screen then falls back to the
		// root, and shows an empty listing if even the root cannot be read.
		File[] files = currentDir.listFiles();

		//Если нет прав доступа для листинга директорий
		if (files == null) {
			curPath = "/";
			currentDir = new File(curPath);
			files = currentDir.listFiles();
			if (files == null)
				files = new File[0];
		}

		//Не корневая директория, выводим ..
		if (!curPath.equals("/")) {
			// The ".." entry points at the parent path and is marked readable so a click always
			// follows it; at the root no such entry is added.
			Elem elem = new Elem();
			elem.name = "..";
			elem.isDir = true;
			elem.path = currentDir.getParent();
			elem.canRead = true;
			list.add(elem);
		}

		for (File file : files) {

			Elem elem = new Elem();
			elem.name = file.getName();
			elem.isDir = file.isDirectory();
			elem.path = file.getPath();
			elem.canRead = file.canRead();
			list.add(elem);

		}

		if (list.size() > 1)
			sort(0, list.size()-1);

		listAdapter.notifyDataSetChanged();
		listView.setSelection(0);

		TextView tv = (TextView) findViewById(R.id.tv_caption);
		tv.setText(curPath);

	}

	//Быстрая сортировка
	private void sort(int left, int right) {
		// Quicksort around the middle element, ordered by sortCompare; i and j move toward each
		// other swapping out-of-place entries, then each side is sorted recursively. The ".."
		// entry counts as a directory named "..", and because '.' has a lower code than digits and
		// letters it sorts ahead of directories whose names start with those.
		int i=left, j=right;
		Elem tmp;
		Elem pivot = list.get((left + right) / 2);

		while (i <= j) {

			while (sortCompare(list.get(i), pivot) < 0) i++;
			while (sortCompare(list.get(j), pivot) > 0) j--;
			if (i <= j) {
				tmp = list.get(i);
				list.set(i, list.get(j));
				list.set(j, tmp);
				i++;
				j--;
			}

		}

		if (left<j) sort(left, j);

		if (i<right) sort(i, right);

	}

	private int sortCompare(Elem e1, Elem e2) {

		// Directories always come before files, and names within each group compare without case:
		// folder "Music" precedes file "a.txt", and "a.txt" precedes "B.txt".
		if ((e1.isDir && e2.isDir) || (!e1.isDir && !e2.isDir))
			return e1.name.compareToIgnoreCase(e2.name);
		else if (e1.isDir)
			return -1;
		else
			return 1;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("curPath", curPath);
	}

	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is returned; getView and the click listener read list by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView==null) {
				LayoutInflater li = context.getLayoutInflater();
				convertView = li.inflate(R.layout.simple_list_1row, null);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.text);

			if (list.get(position).isDir) {
				tv.setText("[ " + list.get(position).name + " ]");
				// Unreadable directories are drawn disabled, matching the click handler that
				// ignores them; files always look enabled.
				tv.setEnabled(list.get(position).canRead);
			}
			else {
				tv.setText(list.get(position).name);
				tv.setEnabled(true);
			}

			return convertView;

		}

	}

	private class ListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Positions beyond the current list are ignored.
			if (position < list.size()) {
				Elem elem = list.get(position);
				if (elem.isDir) {
					if (elem.canRead) {
						//Переходим в ее содержимое
						curPath = elem.path;
						update();
					}
				}
				else {
					//Возвращаем имя файла в виде результата
					Intent intent = new Intent();
					intent.putExtra("file", elem.path);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

		}

	}

	public static boolean show(Activity activity) {

		try {
			Intent intent = new Intent(activity, BrowseFileAct.class);
			// Uses request code 0, and returns false instead of throwing when the activity cannot
			// be started.
			activity.startActivityForResult(intent, 0);
			return true;
		}
		catch (final ActivityNotFoundException e) {
			return false;
		}

	}

	private class Elem {

		public String name;
		public boolean isDir;
		public String path;
		public boolean canRead;

	}

}
