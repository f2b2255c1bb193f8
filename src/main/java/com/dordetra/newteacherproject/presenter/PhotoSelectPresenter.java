/*
 * Reads the device's external image store on background threads to list albums with cover images,
 * or the images of one album. getAlbum and getImage each store the context and start a new loader
 * thread. The loader publishes a fresh list into albums or images, then posts MSG_LOAD_COMPLETE.
 * The handler then pushes both lists to the view, so either one may be null if its loader has not
 * run. registObserver reruns the matching loader when the media store changes, and it needs a
 * context set by an earlier getAlbum or getImage call.
 */
package com.dordetra.newteacherproject.presenter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dordetra.newteacherproject.mvplib.base.BaseApplication;
import com.dordetra.newteacherproject.mvplib.base.BasePresneter;
import com.dordetra.newteacherproject.presenter.contract.PhotoSelectContact;
import com.dordetra.newteacherproject.takephoto.activity.MyAlbumSelectActivity;
import com.dordetra.newteacherproject.takephoto.activity.MyPhotoSelectActivity;
import com.dordetra.newteacherproject.takephoto.modle.Album;
import com.dordetra.newteacherproject.takephoto.modle.MyImage;
import com.dordetra.newteacherproject.ui.view.dialog.DownLoadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoSelectPresenter extends BasePresneter<PhotoSelectContact.View> implements PhotoSelectContact {
	private static final int MSG_DATA_LOADING = 2001;
	// sent when either albums or images have finished loading
	private static final int MSG_LOAD_COMPLETE = 2002;
	private static final int MSG_IMAGE_LOAD_COMPLETE = 2003;
	private static final int MSG_NO_NEW_PICTURE = 2004;
	private static final int MSG_DATA_ERROR = 2005;

	private final String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATA};
	private final String[] imageProjection = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATA
	};

	// each load sets a new list and changes none that the main thread or another load may read
	private volatile List<Album> albums;
	private volatile List<MyImage> images;

	private Thread thread;
	private ContentObserver observer;
	private Context context;
	private String albumName;

	private DownLoadDialog lodingDialog;
	/**
	 * The handler is built with no looper argument, so it binds to the looper of the thread that
	 * constructs the presenter, and view callbacks run there. Loading, image-complete and
	 * no-new-picture messages are received but do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DATA_LOADING:
				case MSG_IMAGE_LOAD_COMPLETE:
				case MSG_NO_NEW_PICTURE:
					break;
				case MSG_LOAD_COMPLETE:
					getView().getAlbumSucess(albums);
					getView().getImageSucess(images);
					break;
				case MSG_DATA_ERROR:
					getView().showErrorMessage("相册读取错误");
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	public PhotoSelectPresenter(PhotoSelectContact.View view) {
		attachView(view);
	}

	@Override
	public void getAlbum(Context context) {
		this.context = context;
		Runnable runnable = new AlbumLoaderRunnable();
		thread = new Thread(runnable);
		thread.start();
	}

	@Override
	public void getImage(Context context,String albumName) {
		this.context = context;
		// albumName is read by the loader thread for its query and by the observer to reload the
		// same album.
		this.albumName = albumName;
		Runnable runnable = new ImageLoaderRunnable();
		thread = new Thread(runnable);
		thread.start();
	}

	public void registObserver() {
		// Passing the handler makes onChange run on the handler's thread. The context's activity
		// type decides which list to reload, and any other context type ignores the change.
		observer = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				if (context instanceof MyAlbumSelectActivity) {
					getAlbum(context);
				}else if (context instanceof MyPhotoSelectActivity) {
					getImage(context, albumName);
				}
			}
		};
		context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				false, observer);
	}

	public void unregistObserver() {
		context.getContentResolver().unregisterContentObserver(observer);
	}

	//-------------------------------inner class-----------------------------
	private class AlbumLoaderRunnable implements Runnable {

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			Message message = handler.obtainMessage();
			message.what = MSG_DATA_LOADING;
			message.sendToTarget();
			// Thread.interrupted clears the flag as it tests it. An interrupted loader returns
			// without posting MSG_LOAD_COMPLETE, so the view keeps its previous lists.
			if (Thread.interrupted()) {
				return;
			}

			// Rows are sorted by DATE_ADDED ascending, which is why the loop walks backward from
			// the last row. A null cursor is reported as MSG_DATA_ERROR.
			Cursor cursor = BaseApplication.getContext().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null,
					MediaStore.Images.Media.DATE_ADDED
			);
			if (cursor == null) {
				message = handler.obtainMessage();
				message.what = MSG_DATA_ERROR;
				message.sendToTarget();
				return;
			}

			ArrayList<Album> temp = new ArrayList<>(cursor.getCount());
			HashSet<String> albumSet = new HashSet<>();
			// newest first; the first existing image of each album becomes its cover
			File file;
			if (cursor.moveToLast()) {
				do {
					if (Thread.interrupted()) {
						return;
					}
					String album = cursor.getString(cursor.getColumnIndex(projection[0]));
					String image = cursor.getString(cursor.getColumnIndex(projection[1]));

					file = new File(image);
					// Example: album A has rows old.jpg then new.jpg, and new.jpg exists, so A
					// gets new.jpg as its cover. An album whose files are all missing gets no
					// entry.
					if (file.exists() && !albumSet.contains(album)) {
						temp.add(new Album(album, image));
						albumSet.add(album);
					}
				} while (cursor.moveToPrevious());
			}

			cursor.close();
			// The list is published only after the loop ends, so a reader sees either the old list
			// or the complete new one.
			albums = temp;
			message = handler.obtainMessage();
			message.what = MSG_LOAD_COMPLETE;
			message.sendToTarget();
			Thread.interrupted();
		}
	}

	private class ImageLoaderRunnable implements Runnable {

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			Message message = handler.obtainMessage();
			message.what = MSG_DATA_LOADING;
			message.sendToTarget();
			if (Thread.interrupted()) {
				return;
			}

			// remember which still-existing images were selected before reloading
			HashSet<Long> selectedImages = new HashSet<>();
			if (images != null) {
				int count = images.size();
				File file;
				MyImage image;
				for (int i = 0; i < count; i++) {
					image = images.get(i);
					file = new File(image.path);
					// Selection is matched by media id, so an image stays selected across a reload
					// even if its name or position changes.
					if (file.exists() && image.isSelected) {
						selectedImages.add(image.id);
					}
				}
			}

			// Only rows whose BUCKET_DISPLAY_NAME equals albumName are returned; albumName is
			// bound as a selection argument.
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					imageProjection,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
					new String[]{albumName},
					MediaStore.Images.Media.DATE_ADDED
			);
			if (cursor == null) {
				message = handler.obtainMessage();
				message.what = MSG_DATA_ERROR;
				message.sendToTarget();
				return;
			}

			int tempCountSelected = 0;
			ArrayList<MyImage> temp = new ArrayList<>(cursor.getCount());
			if (cursor.moveToLast()) {
				do {
					if (Thread.interrupted()) {
						return;
					}
					long id = cursor.getLong(cursor.getColumnIndex(imageProjection[0]));
					String name = cursor.getString(cursor.getColumnIndex(imageProjection[1]));
					String path = cursor.getString(cursor.getColumnIndex(imageProjection[2]));

					// Example: if id 42 was selected before and the query still returns it, the
					// new MyImage for it is selected and tempCountSelected rises by one. A row
					// whose file is missing is not added to the list.
					boolean isSelected = selectedImages.contains(id);
					if (isSelected) {
						tempCountSelected++;
					}
					if (new File(path).exists()) {
						temp.add(new MyImage(id, name, path, isSelected));
					}

				} while (cursor.moveToPrevious());
			}
			cursor.close();

			images = temp;
			message = handler.obtainMessage();
			message.what = MSG_LOAD_COMPLETE;
			// arg1 carries the number of previously selected ids found by the query.
			message.arg1 = tempCountSelected;
			message.sendToTarget();
			Thread.interrupted();
		}
	}
}
