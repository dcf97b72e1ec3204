/*
 * Groups integer resource constants into nested holder classes whose private constructors block
 * instantiation; the binding classes read LayoutIds and ViewIds from here.
 */
package app.ui;

public final class ResourceIds {
  private ResourceIds() {}

  public static final class PanelIds {
    public static final int panelId = 2131230836;

    private PanelIds() {
    }
  }

  public static final class ViewIds {
    /**
     * PanelBinding.bind looks up imageId, headerId, contentId, badgeId and containerId from this
     * group.
     */
    public static final int rootId = 2131362000;

    public static final int footerId = 2131362001;

    public static final int imageId = 2131362002;

    public static final int headerId = 2131362003;

    public static final int contentId = 2131362004;

    public static final int badgeId = 2131362005;

    public static final int containerId = 2131362006;

    private ViewIds() {
    }
  }

  public static final class LayoutIds {
    /**
     * ContainerBinding inflates layoutSimple and PanelBinding inflates layoutPanel.
     */
    public static final int layoutSimple = 2131558434;

    public static final int layoutPanel = 2131558433;

    private LayoutIds() {
    }
  }

  public static final class StringIds {
    public static final int stringTitle = 2132017169;

    public static final int stringSubtitle = 2132017168;

    public static final int stringHint = 2132017167;

    public static final int stringDetail = 2132017166;

    public static final int stringError = 2132017165;

    private StringIds() {
    }
  }

  public static final class AttrIds {
    /**
     * None of these values appears in StyleableIds.styleableAttrs; they are separate from the
     * StyleAttrIds group.
     */
    public static final int attrBorderWidth = 2130771985;

    public static final int attrBorderColor = 2130771988;

    public static final int attrBackground = 2130771987;

    public static final int attrRippleColor = 2130771994;

    public static final int attrIconTint = 2130771993;

    public static final int attrSpinnerWidth = 2130771991;

    public static final int attrDividerColor = 2130771982;

    public static final int attrFooterHeight = 2130771992;

    public static final int attrTextStyle = 2130771989;

    public static final int attrHeaderHeight = 2130771981;

    public static final int attrTextAlign = 2130771986;

    public static final int attrShadow = 2130771990;

    public static final int attrIndicatorSize = 2130771980;

    public static final int attrIndicatorColor = 2130771983;

    public static final int attrTextFont = 2130771984;

    public static final int attrTextSize = 2130771996;

    public static final int attrTextColor = 2130771995;

    private AttrIds() {
    }
  }

  public static final class StyleAttrIds {
    /**
     * Each value here also appears in StyleableIds.styleableAttrs, which lists them in ascending
     * numeric order rather than in this declaration order.
     */
    public static final int styleWeight = 2130968658;

    public static final int styleRadius = 2130968659;

    public static final int styleOffset = 2130968666;

    public static final int styleWidth = 2130968660;

    public static final int stylePadding = 2130968661;

    public static final int styleMargin = 2130968662;

    public static final int styleHeight = 2130968663;

    public static final int styleSpan = 2130968664;

    public static final int styleGap = 2130968665;

    private StyleAttrIds() {
    }
  }

  public static final class StyleableIds {
    /**
     * Indexes into styleableAttrs, all within 0 to 8 for its nine entries; for example indexRoot 0
     * picks the value equal to styleWeight and indexContainer 8 the one equal to styleOffset.
     */
    public static final int indexContainer = 8;

    public static final int indexHeader = 4;

    public static final int indexImage = 2;

    public static final int indexBadge = 6;

    public static final int indexFooter = 7;

    public static final int indexRoot = 0;

    public static final int indexContent = 1;

    public static final int indexLabel = 3;

    public static final int indexText = 5;

    /**
     * The index constants above read positions in this array, so reordering or inserting entries
     * changes which value each one selects.
     */
    public static final int[] styleableAttrs = {
        2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666
    };

    private StyleableIds() {
    }
  }
}
