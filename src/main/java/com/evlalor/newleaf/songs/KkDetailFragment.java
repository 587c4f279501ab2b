/*
 * Shows the details of one K.K. song and plays its music. onAttach keeps the hosting MainActivity,
 * and onCreateView inflates the layout and binds the views. onActivityCreated then reads the song
 * row named by the "kkSelected" argument, fills the views and action bar, shows the image from
 * cache or from a background download, and wires the sound button. The button toggles a single
 * MediaPlayer held in player. Its audio comes from an extracted file on external storage, else
 * from the expansion zip, else from a network stream. onPause stops playback, onDestroy releases
 * the player through stopPlayer, and the destroy and detach callbacks clear the view and activity
 * references.
 */
package com.evlalor.newleaf.songs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.DatabaseHelper;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class KkDetailFragment extends Fragment {

	// Activity variables
	private int selected;
	/**
	 * Set in onAttach and cleared in onDetach; every database, image, action bar and dialog call
	 * goes through it.
	 */
	private MainActivity activity;
	private View rootView;

	// UI elements
	private TextView titleView;
	private TextView typeText;
	private TextView priceText;
	private ImageView detailImage;
	private ImageView soundButton;

	// Song data
	private String songName;
	/**
	 * Built into the audio file name; if the row lookup failed it stays null, so the name becomes
	 * "Song_null.mp3".
	 */
	private String songId;

	// Player
	private MediaPlayer player;

	/**
	 * Parses the text as a double and groups thousands with no fraction digits, so "12800" becomes
	 * "12,800" in an English locale and a fractional price is rounded. Non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public static String formatPrice(final String input) {

		final double price = Double.parseDouble(input);
		final DecimalFormat format = new DecimalFormat("#,###");
		final String bells = format.format(price);
		return bells;

	}

	public void shareSong() {

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		// Opens the chosen share target as its own document task rather than inside this app's
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		intent.putExtra(Intent.EXTRA_SUBJECT, "Animal Crossing NL App");
		// songName is set in onActivityCreated, so this text depends on that lookup having
		// succeeded.
		intent.putExtra(Intent.EXTRA_TEXT, "I have the " + songName + " song in Animal Crossing NL! http://share-link.example/ac #acnlapp");

		startActivity(Intent.createChooser(intent, "How do you want to share?"));

	}

	/**
	 * Stop errors are logged and swallowed, so player is released and cleared even when stop()
	 * throws.
	 */
	public void stopPlayer() {
		try{
			if(player != null){
			player.stop();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(player != null){
			player.release();
		}
		player = null;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Selected music piece
		selected = getArguments().getInt("kkSelected", 0);

		// The song
		JSONObject song = new JSONObject();

		// Chooses the localized name column; the accented title overrides below apply only when it
		// is "US".
		final String nameColumn = activity.getNameColumn(activity.language, "kksongs");

		// Set data to UI elements
		try {
			song = DatabaseHelper.getInstance(activity).getRowById("kksongs", String.valueOf(selected));
			songName = MainActivity.displayName(song.getString(nameColumn));
			songId = song.getString("id");
			titleView.setText(MainActivity.displayName(song.getString(nameColumn)));
			typeText.setText(song.getString("hhaTheme"));
			priceText.setText(formatPrice(song.getString("price")) + " bells");

			// For ids "4", "50" and "53" under the "US" column, the title shown is replaced with a
			// fixed accented spelling instead of the stored name.
			if (song.getString("id").equals("4") && nameColumn.equals("US")) {
				titleView.setText("K.K. Étude");
			} else if (song.getString("id").equals("50") && nameColumn.equals("US")) {
				titleView.setText("Café K.K.");
			} else if (song.getString("id").equals("53") && nameColumn.equals("US")) {
				titleView.setText("Señor K.K.");
			}

			final String id = song.getString("id");
			final String imageUrl = song.getString("imageURL");
			// A non-null result means a cached copy exists under the "kks" folder for this id, so
			// no download is needed.
			Bitmap bitmap = activity.loadImage("kks", id);

			final MainActivity mainActivity = (MainActivity) getActivity();

			if (bitmap != null) {
				detailImage.setImageBitmap(bitmap);
				System.out.println("Image updated from cache!");
			} else {
				try {
					// The download and the cache reload run on a worker thread, and only the
					// ImageView update is posted back to the UI thread. If the reload yields
					// nothing, the app logo is shown. If the view was destroyed first, detailImage
					// is null and the exception is swallowed.
					new Thread(new Runnable() {
						@SuppressWarnings("Synthetic-Access")
						@Override
						public void run() {

							try {
								mainActivity.downloadImage(imageUrl, "kks", id);

								Bitmap loaded = null;
								try {
									loaded = mainActivity.loadImage("kks", id);
								} catch (final Exception e) {
								}

								// A final copy so the UI-thread Runnable can capture it.
								final Bitmap bitmap = loaded;

								mainActivity.runOnUiThread(new Runnable() {
									@SuppressWarnings("Synthetic-Access")
									@Override
									public void run() {
										try {

											if (bitmap != null) {
												System.out.println("Image updated from download!");
												detailImage.setImageBitmap(bitmap);
											} else {
												detailImage.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(),
														R.drawable.app_logo));
												System.out.println("No image :(");
											}

										} catch (Exception e) {
										}
									}
								});

							} catch (Exception e) {
							}
						}
					}).start();

				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}

		// Set the header
		activity.getSupportActionBar().setTitle("KK Info");

		try {
			// Uses the same localized name and accent overrides as the title. A failed lookup
			// leaves only the "KK Info" title.
			activity.getSupportActionBar().setSubtitle(MainActivity.displayName(song.getString(nameColumn)));
			if (song.getString("id").equals("4") && nameColumn.equals("US")) {
				activity.getSupportActionBar().setSubtitle("K.K. Étude");
			} else if (song.getString("id").equals("50") && nameColumn.equals("US")) {
				activity.getSupportActionBar().setSubtitle("Café K.K.");
			} else if (song.getString("id").equals("53") && nameColumn.equals("US")) {
				activity.getSupportActionBar().setSubtitle("Señor K.K.");
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}

		String mp3 = "Song_" + songId + ".mp3";

		soundButton.setImageResource(R.drawable.ic_volume_mute);
		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				try {

					// This reduces to player != null && player.isPlaying(). A player left stopped,
					// for example by onPause, falls through and is released and replaced.
					if ((player != null) && ((player == null) || player.isPlaying())) {

						if (player.isPlaying()) {
							player.stop();
							player.release();
							player = null;
							soundButton.setImageResource(R.drawable.ic_volume_mute);
						}

						return;
					}

					// A player that exists but is not playing (never started or stopped by
					// onPause) is released before a fresh one is made.
					if (player != null) {
						player.release();
					}
					player = new MediaPlayer();

				} catch (final Exception e) {
					if (player != null) {
						player.release();
					}
					return;
				}

				FileInputStream fis = null;
				FileDescriptor fd = null;
				AssetFileDescriptor afd = null;

				try {
					// Opening the extracted file only checks that it exists. The stream is closed
					// at once, so fd then serves only as a non-null flag, and playback reopens the
					// file by path.
					fis = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/.ACNLBundle/kk-music/" + mp3);
					fd = fis.getFD();
					fis.close();
				} catch (final Exception e) {
					System.out.println("The bundle is not yet extracted");
					fd = null;
				}

				try {

					// No extracted copy, so the same entry is looked up inside the APK expansion
					// zip.
					if ((fd == null)) {

						ZipResourceFile bundle = null;

						try {
							// Passes BUNDLE_VERSION as both the main and patch version. Any
							// failure leaves bundle null, which leads to streaming.
							bundle = APKExpansionSupport.getAPKExpansionZipFile(activity, MainActivity.BUNDLE_VERSION, MainActivity.BUNDLE_VERSION);
						} catch (final Exception e) {
						}

						if (bundle != null) {
							afd = bundle.getAssetFileDescriptor("kk-music/" + mp3);
						} else {
							System.out.println("We do not yet have the bundle");
						}
					}

					final boolean bundleError = ((fd == null) && (afd == null));

					// Neither the extracted file nor the bundle has the song, so it is streamed
					final boolean onOnline = (fd == null) && (afd == null);

					if (bundleError && !onOnline) {
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

						// set title
						alertDialogBuilder.setTitle("Not Available").setMessage("This song is not yet available. It may still be being downloaded.")
								.setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
									}
								});

						final AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

						return;
					}

					// MediaPlayer.create returns an already prepared player, so the unprepared one
					// made above is released and replaced.
					if (fd != null) {
						player.release();
						player = MediaPlayer.create(activity,
								Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/.ACNLBundle/kk-music/" + mp3));
					} else if (afd != null) {
						// The zip entry is played by its offset and length within the zip file.
						// The descriptor is closed only after prepare has read the source.
						player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						player.prepare();
						afd.close();
					} else if (onOnline) {
						player.release();
						player = new MediaPlayer();
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.setDataSource("https://www.kk-host.example/app-apis/newleaf/kk-songs/" + mp3);
						// The stream is prepared off the UI thread and starts once it is ready.
						player.setOnPreparedListener(MediaPlayer::start);
						player.prepareAsync();
					}

					// When playback finishes, the icon is reset and the player is released. player
					// is set to null even if release throws.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(final MediaPlayer mp) {
							try {
								soundButton.setImageResource(R.drawable.ic_volume_mute);

								if (player != null) {
									player.release();
								}

							} catch (final Exception e) {
								e.printStackTrace();
							}
							player = null;

						}
					});
					// Local sources were prepared synchronously and start here, while a stream
					// starts from its prepared listener.
					if (!onOnline) {
						player.start();
					}
					// Shows the playing icon right away, including while a stream is still
					// buffering. If setup throws, this line is skipped and the icon stays muted.
					soundButton.setImageResource(R.drawable.ic_volume);

				} catch (final Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onAttach(final Activity a) {
		super.onAttach(a);
		activity = (MainActivity) a;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Clears the activity's items so that only the detail menu shows.
		menu.clear();
		inflater.inflate(R.menu.detail, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		// Get the rootView
		rootView = inflater.inflate(R.layout.kk_detail, container, false);

		titleView = (TextView) rootView.findViewById(R.id.detailTitle);
		typeText = (TextView) rootView.findViewById(R.id.typeText);
		priceText = (TextView) rootView.findViewById(R.id.priceText);
		detailImage = (ImageView) rootView.findViewById(R.id.detailImage);
		soundButton = (ImageView) rootView.findViewById(R.id.playSound);

		return rootView;
	}

	@Override
	public void onDestroy() {

		try {
			stopPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		// Drops view references. The player can outlive the view until onDestroy releases it.
		titleView = null;
		typeText = null;
		priceText = null;
		detailImage = null;

		soundButton = null;

		rootView = null;

		super.onDestroyView();

	}

	@Override
	public void onDetach() {
		activity = null;
		songId = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Caught and not-caught act on the selected id, and reportIssue opens the share chooser.
		// Every item, matched or not, is reported as handled.
		switch (item.getItemId()) {
		case R.id.caught: {
			activity.addCaught("kks", String.valueOf(selected));
			Toast.makeText(activity.getBaseContext(), "You've obtained this!", Toast.LENGTH_SHORT).show();
			// The ads check runs only after marking a song as obtained, not after unmarking it.
			activity.onAdsCheck();
			break;
		}
		case R.id.notCaught: {
			activity.removeCaught("kks", String.valueOf(selected));
			Toast.makeText(activity.getBaseContext(), "You haven't obtained this!", Toast.LENGTH_SHORT).show();

			break;
		}

		case R.id.reportIssue: {
			shareSong();
			break;

		}

		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Stops without releasing; the release happens on the next button tap or in onDestroy.
			// soundButton is still bound here because onPause runs before onDestroyView.
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		soundButton.setImageResource(R.drawable.ic_volume_mute);
	}

}
