// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare), which is not
// available here. Nothing is really shared: show() records what was asked in lastShown (tests read
// it). With a platform set nothing more happens; without one it shows the panel as a list of the
// custom entries, and a tap runs that entry's click listener.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

	/** The last share asked for through show(). */
	public static OnekeyShare lastShown;

	private String title;
	private String url;
	private String platform;
	private final List<Bitmap> logos = new ArrayList<Bitmap>();
	private final List<String> labels = new ArrayList<String>();
	private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSilent(boolean silent) {
	}

	public void setDialogMode() {
	}

	public void addHiddenPlatform(String name) {
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		logos.add(logo);
		labels.add(label);
		listeners.add(listener);
	}

	public void show(final Context context) {
		lastShown = this;
		if (platform != null) {
			return;
		}
		// Lists only the custom entries; the ShareSDK panel also offers every platform that is not
		// hidden.
		new AlertDialog.Builder(context)
				.setTitle("分享")
				.setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ImageView v = new ImageView(context);
						v.setImageBitmap(logos.get(which));
						listeners.get(which).onClick(v);
					}
				})
				.show();
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPlatform() {
		return platform;
	}
}
