/*
 * Binds the layoutSimple layout, whose root view must itself be a ContentView: both inflate
 * overloads build the view tree and hand its root to bind, which wraps it.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
  private final ContentView rootView;

  public final ContentView contentView;

  @Override
  public View getRoot() {
    return getRootView();
  }

  private ContainerBinding(ContentView rootView, ContentView entry) {
    this.rootView = rootView;
    this.contentView = entry;
  }

  public ContentView getRootView() {
    return rootView;
  }

  public static ContainerBinding inflate(LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  public static ContainerBinding inflate(LayoutInflater inflate, ViewGroup container,
      boolean attach) {
    // Inflating unattached and adding afterwards means attach true with a null container fails at
    // addView.
    final View root = inflate.inflate(ResourceIds.LayoutIds.layoutSimple, container, false);
    if (attach) {
      container.addView(root);
    }
    return bind(root);
  }

  public static ContainerBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any other root type; the one object fills both rootView and
    // contentView.
    final ContentView entry = (ContentView) rootView;

    return new ContainerBinding(entry, entry);
  }
}
