/*
 * Reads and changes the width, height and margins stored in a view's layout params. The size
 * setters edit the params object in place and return the value now stored, or -1 when the params
 * cannot be reached. The margin setters reapply the params with setLayoutParams. The get and set
 * methods catch their own errors, so a null view or missing params gives -1 or no change.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewSizeHelper {
	private static final String TAG = "ViewSizeHelper";
	/**
	 * Created on the first getInstance call; the helper keeps no state of its own.
	 */
	private static ViewSizeHelper instance = null;

	private ViewSizeHelper() {
	}

	public static ViewSizeHelper getInstance() {
		if (instance == null) {
			instance = new ViewSizeHelper();
		}
		return instance;
	}

	/**
	 * A result of -1 means the params could not be read. ViewGroup.LayoutParams.MATCH_PARENT is
	 * also -1, so the two cases cannot be told apart.
	 */
	public int getWidth(View view) {
		int w = -1;
		try {
			w = view.getLayoutParams().width;
		} catch (Exception e1) {
			try {
				w = ((RelativeLayout.LayoutParams) view.getLayoutParams()).width;
			} catch (Exception mE1) {
				try {
					w = ((LinearLayout.LayoutParams) view.getLayoutParams()).width;
				} catch (Exception mE2) {
				}
			}
		}
		return w;
	}

	/**
	 * No setLayoutParams or requestLayout call is made here, so the change waits for a later
	 * layout of the view.
	 */
	public int setWidth(View view, int w) {
		int width = -1;
		try {
			ViewGroup.LayoutParams p = view.getLayoutParams();
			p.width = w;
			width = p.width;
		} catch (Exception e1) {
			try {
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				rp.width = w;
				width = rp.width;
			} catch (Exception mE1) {
				try {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
							.getLayoutParams();
					lp.width = w;
					width = lp.width;
				} catch (Exception mE2) {
				}
			}
		}
		return width;
	}

	/**
	 * Keeps the aspect ratio with integer math: w = 300 and a 640 x 480 image give h = 300 * 480 /
	 * 640 = 225. A realWidth of 0 throws ArithmeticException before either setter runs.
	 */
	public void setWidthAndScaleHeight(View view, int w, int realWidth,
			int realHeight) {
		int h = w * realHeight / realWidth;
		setWidth(view, w);
		setHeight(view, h);
	}

	public int getHeight(View view) {
		int h = -1;
		try {
			h = view.getLayoutParams().height;
		} catch (Exception e1) {
		}
		return h;
	}

	public int setHeight(View view, int h) {
		int height = -1;
		try {
			ViewGroup.LayoutParams p = view.getLayoutParams();
			p.height = h;
			height = p.height;
		} catch (Exception e1) {
			try {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				lp.height = h;
				height = lp.height;
			} catch (Exception mE1) {
				try {
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					rp.height = h;
					height = rp.height;
				} catch (Exception mE2) {
				}
			}
		}
		return height;
	}

	/**
	 * Truncates by cutting the float's text at the decimal point: 12.7f becomes "12.7", then 12.
	 */
	public int setHeightFloat(View view, float h) {
		int height = -1;
		try {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			String hStr = h + "";
			if (hStr.indexOf(".") > -1) {
				hStr = hStr.substring(0, hStr.indexOf("."));
			}
			lp.height = Integer.parseInt(hStr);
			height = lp.height;
		} catch (Exception e1) {
		}
		return height;
	}

	/**
	 * The casts drop the fraction toward zero, so 9.9f becomes 9.
	 */
	public void setSizeFloat(View view, float width, float height) {
		setSize(view, (int) width, (int) height);
	}

	public void setSize(View view, int width, int height) {
		try {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = width;
			lp.height = height;
		} catch (Exception e1) {
		}
	}

	/**
	 * Passing -1 for a side keeps its current margin, so a margin of -1 cannot be set through this
	 * method. Only LinearLayout and RelativeLayout params are handled; for other types the failed
	 * cast is caught and nothing changes.
	 */
	public void setMargins(View view, int left, int top, int right, int bottom) {

		// LinearLayout
		try {
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			if (left == -1) {
				left = p.leftMargin;
			}
			if (top == -1) {
				top = p.topMargin;
			}
			if (right == -1) {
				right = p.rightMargin;
			}
			if (bottom == -1) {
				bottom = p.bottomMargin;
			}
			p.setMargins(left, top, right, bottom);
			// Setting the params again makes the view request a new layout, so the new margins
			// take effect.
			view.setLayoutParams(p);
		} catch (Exception e1) {

			// RelativeLayout
			try {
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				if (left == -1) {
					left = rp.leftMargin;
				}
				if (top == -1) {
					top = rp.topMargin;
				}
				if (right == -1) {
					right = rp.rightMargin;
				}
				if (bottom == -1) {
					bottom = rp.bottomMargin;
				}
				rp.setMargins(left, top, right, bottom);
				view.setLayoutParams(rp);
			} catch (Exception ee1) {
			}
		}
	}

	/**
	 * Each single-side helper passes -1 for the other three sides so they stay as they are. The
	 * float variants truncate toward zero.
	 */
	public void setMarginTop(View view, int top) {
		setMargins(view, -1, top, -1, -1);
	}
	public void setMarginTopFloat(View view, float top) {
		setMargins(view, -1, (int) top, -1, -1);
	}
	public void setMarginLeft(View view, int left) {
		setMargins(view, left, -1, -1, -1);
	}
	public void setMarginLeftFloat(View view, float left) {
		setMargins(view, (int) left, -1, -1, -1);
	}
	public void setMarginRight(View view, int right) {
		setMargins(view, -1, -1, right, -1);
	}
	public void setMarginRightFloat(View view, float right) {
		setMargins(view, -1, -1, (int) right, -1);
	}
	public void setMarginBottom(View view, int bottom) {
		setMargins(view, -1, -1, -1, bottom);
	}
	public void setMarginBottomFloat(View view, float bottom) {
		setMargins(view, -1, -1, -1, (int) bottom);
	}

}
