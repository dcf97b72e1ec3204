/*
 * Binds the layoutPanel layout to typed fields: inflate creates the view tree and passes its root
 * to bind, which looks up five children by id and fails on the first missing one. The root must be
 * a FrameLayout and is stored as both rootLayout and content.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PanelBinding implements ViewBinding {
  private final FrameLayout rootLayout;

  public final AppCompatImageView image;

  public final FrameLayout content;

  public final HeaderView header;

  public final FrameLayout footer;

  public final BadgeView badge;

  public final FrameLayout container;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  private PanelBinding(FrameLayout rootLayout, FrameLayout content, AppCompatImageView image, HeaderView header,
      FrameLayout footer, BadgeView badge, FrameLayout container) {
    this.rootLayout = rootLayout;
    this.content = content;
    this.image = image;
    this.header = header;
    this.footer = footer;
    this.badge = badge;
    this.container = container;
  }

  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  public static PanelBinding inflate(LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  public static PanelBinding inflate(LayoutInflater inflate, ViewGroup container, boolean attach) {
    // The container only supplies layout parameters here; attaching is done by hand below, so
    // attach true with a null container fails at addView.
    final View root = inflate.inflate(ResourceIds.LayoutIds.layoutPanel, container, false);
    if (attach) {
      container.addView(root);
    }
    return bind(root);
  }

  public static PanelBinding bind(View rootView) {
    int id;
    // id always holds the id looked up last, so breaking out of this block reports exactly the
    // view that came back null.
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException rather than the missing-view error.
      final FrameLayout layoutRoot = (FrameLayout) rootView;
      id = ResourceIds.ViewIds.imageId;
      final AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = ResourceIds.ViewIds.headerId;
      final HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = ResourceIds.ViewIds.contentId;
      final FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = ResourceIds.ViewIds.badgeId;
      final BadgeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      id = ResourceIds.ViewIds.containerId;
      final FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // Arguments follow the constructor order: the root fills both rootLayout and content, and
      // the view found under contentId lands in footer.
      return new PanelBinding(layoutRoot, layoutRoot, image, header, content, badge, container);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
