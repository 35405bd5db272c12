/*
 * Lays out and draws a title-and-subtitle text block next to a prompt's focal area. bind has to
 * run before layout or draw, because it builds the paints and alignments from PromptOptions and
 * stores the area bounds. bind then builds the text layouts and computes the block's position, its
 * mirroring shifts and its outer rect from the focal bounds. layout later rebuilds only the text
 * layouts at an animation scale and keeps the position. draw paints the stored layouts at the
 * stored offsets, and contains reports false, so the block takes no touches.
 */
package ui.bubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

public class TextBubble implements BubbleContent {

    /**
     * Rect containing title and subtitle.
     */
    public RectF rect = new RectF();

    /**
     * Null when the options have no primary text; draw and bind skip it then.
     */
    public Layout titleLayout;

    public Layout subtitleLayout;

    /**
     * Created in bind, and only when the matching text exists.
     */
    public TextPaint titlePaint;

    public TextPaint subtitlePaint;

    public Layout.Alignment titleAlignment;

    public Layout.Alignment subtitleAlignment;

    /**
     * Top-left corner of the text block in canvas coordinates, set by bind.
     */
    public float left, top;
    /**
     * Offset of the subtitle below top: the title height plus the text separation, or 0 when there
     * is no title.
     */
    public float subtitleTop;
    /**
     * Leftward shift of the title when drawn: the wrap width minus the widest line if the title
     * needs mirroring, otherwise 0.
     */
    public float textShiftX;
    public float subtitleShiftX;
    /**
     * Horizontal start of the subtitle; bind sets it equal to left.
     */
    public float baseX;

    /**
     * When true, width and horizontal placement use bounds instead of the prompt parent view.
     */
    public boolean useBounds;
    public Rect bounds;

    /**
     * Returns the stored rect itself, so its values change whenever bind runs again.
     */
    public RectF getRect() {
        return rect;
    }

    @Override
    public void draw(Canvas canvas) {
        // Translations accumulate and are not undone here, so the canvas stays shifted after draw
        // returns.
        canvas.translate(left - textShiftX, top);

        if (titleLayout != null) {
            titleLayout.draw(canvas);
        }

        if (subtitleLayout != null) {
            // Cancels the title's x offset and moves to baseX minus the subtitle shift; the y step
            // of subtitleTop adds to top, because the first translation is still in effect.
            canvas.translate(-(left - textShiftX) + baseX - subtitleShiftX, subtitleTop);
            subtitleLayout.draw(canvas);
        }
    }

    @Override
    public void layout(PromptOptions builder, float maxWidth, float animationScale) {
        // clampWidth takes the smaller of the options' max text width and the available width less
        // twice the padding, with a floor of 80. For example, 600, a 500-wide area and padding 20
        // give 460.
        float width = TextLayoutUtils.clampWidth(builder.getMaxTextWidth(), useBounds ? bounds : null, builder.getResourceFinder().getPromptParentView().getWidth(), builder.getTextPadding());
        // Only the text layouts are rebuilt at the new scale; the position, shifts and rect set by
        // bind are kept.
        buildLayouts(builder, width, animationScale);
    }

    /**
     * Create layout for title and subtitle.
     *
     * @param builder        current builder
     * @param maxWidth       maximum possible width
     * @param animationScale current animation scale
     */
    public void buildLayouts(PromptOptions builder, float maxWidth, float animationScale) {
        if (builder.getPrimaryText() != null) {
            titleLayout = TextLayoutUtils.buildStaticLayout(builder.getPrimaryText(), titlePaint, (int) maxWidth, titleAlignment, animationScale);
        } else {
            titleLayout = null;
        }

        if (builder.getSecondaryText() != null) {
            subtitleLayout = TextLayoutUtils.buildStaticLayout(builder.getSecondaryText(), subtitlePaint, (int) maxWidth, subtitleAlignment, animationScale);
        } else {
            subtitleLayout = null;
        }
    }

    @Override
    public boolean contains(float screenX, float tapY) {
        return false;
    }

    /**
     * bounds must be non-null, because its centre is read below even when locked is false.
     */
    public void bind(PromptOptions builder, boolean locked, Rect bounds) {
        this.useBounds = locked;
        this.bounds = bounds;

        CharSequence title = builder.getPrimaryText();
        if (title != null) {
            titlePaint = new TextPaint();
            int titleColor = builder.getPrimaryTextColour();
            titlePaint.setColor(titleColor);
            titlePaint.setAlpha(Color.alpha(titleColor));
            titlePaint.setAntiAlias(true);
            titlePaint.setTextSize(builder.getPrimaryTextSize());
            TextLayoutUtils.applyTypeface(titlePaint, builder.getPrimaryTextTypeface(), builder.getPrimaryTextTypefaceStyle());

            titleAlignment = TextLayoutUtils.resolveAlignment(builder.getResourceFinder().getResources(),
                    builder.getPrimaryTextGravity(), title);
        }

        CharSequence subtitle = builder.getSecondaryText();
        if (subtitle != null) {
            subtitlePaint = new TextPaint();
            int subtitleColor = builder.getSecondaryTextColour();
            subtitlePaint.setColor(subtitleColor);
            subtitlePaint.setAlpha(Color.alpha(subtitleColor));
            subtitlePaint.setAntiAlias(true);
            subtitlePaint.setTextSize(builder.getSecondaryTextSize());
            TextLayoutUtils.applyTypeface(subtitlePaint, builder.getSecondaryTextTypeface(), builder.getSecondaryTextTypefaceStyle());

            subtitleAlignment = TextLayoutUtils.resolveAlignment(builder.getResourceFinder().getResources(),
                    builder.getSecondaryTextGravity(), subtitle);
        }

        RectF anchorRect = builder.getPromptFocal().getBounds();
        float anchorX = anchorRect.centerX();
        float anchorY = anchorRect.centerY();
        // Screen y grows downward, so an anchor below the area's centre puts the text above it;
        // likewise an anchor right of centre right-aligns the text.
        boolean showAtTop = anchorY > bounds.centerY();
        boolean showAtRight = anchorX > bounds.centerX();

        // first, determine width of our block
        float width = TextLayoutUtils.clampWidth(builder.getMaxTextWidth(), useBounds ? bounds : null, builder.getResourceFinder().getPromptParentView().getWidth(), builder.getTextPadding());
        // Layouts are built at scale 1 so that positions are measured at full size.
        buildLayouts(builder, width, 1f);

        // Widest line across both texts; this is the block's visible width and can be less than
        // the wrap width.
        float maxWidth = Math.max(TextLayoutUtils.maxLineWidth(titleLayout), TextLayoutUtils.maxLineWidth(subtitleLayout));

        float anchorSpacing = builder.getFocalPadding();
        float padding = builder.getTextPadding();

        // Calculate top and left position
        float d = builder.getResourceFinder().getResources().getDisplayMetrics().density * 88;
        // The inset is 88 dp in pixels. With density 2.75 it is 242, so in a 1080-wide area the
        // anchor x must fall strictly between 242 and 838, and y must fall within the same inset
        // vertically.
        if (TextLayoutUtils.isInside(bounds, (int) d, (int) anchorX, (int) anchorY)) {
            // Handle situation when anchor point is inside area: respect only main constraints
            left = bounds.left;

            // only clip text view, we have enough space anyway
            float minSize = Math.min(maxWidth, width);

            // The text hangs beside the anchor: anchorX 500, width 300 and spacing 20 give left
            // 220 when shown at the right and 180 otherwise.
            if (showAtRight) {
                left = anchorX - minSize + anchorSpacing;
            } else {
                left = anchorX - minSize - anchorSpacing;
            }

            // finally, apply padding:
            if (left < bounds.left + padding) {
                left = bounds.left + padding;
            }

            // This check runs after the left one, so it wins when both apply. With bounds 0 to
            // 1080, padding 20 and minSize 300, left ends up between 20 and 760.
            if (left + minSize > bounds.right - padding) {
                left = bounds.right - padding - minSize;
            }
        } else {
            // Handle standard case - horizontal alignment depends on
            // bubble position (left/right)
            if (showAtRight) {
                // Show wrapper on the right
                left = (useBounds ? bounds.right : builder.getResourceFinder().getPromptParentView().getRight()) - padding - maxWidth;
            } else {
                // With useBounds false, the parent view's own left and right edges are used in
                // place of bounds.
                left = (useBounds ? bounds.left : builder.getResourceFinder().getPromptParentView().getLeft()) + padding;
            }
        }

        // calculate vertical position
        if (showAtTop) {
            // display bubble on the top
            top = anchorRect.top - anchorSpacing;
            // Moving up by the title height keeps the block's bottom anchorSpacing above the
            // anchor; the subtitle step below does the same.
            if (titleLayout != null) {
                top -= titleLayout.getHeight();
            }
        } else {
            top = anchorRect.bottom + anchorSpacing;
        }

        float height = 0;
        if (titleLayout != null) {
            height = titleLayout.getHeight();
        }

        if (subtitleLayout != null) {
            float subtitleHeight = subtitleLayout.getHeight();
            // Example: anchor top 1500, spacing 40, title 60, separation 16 and subtitle 90 give
            // top 1294 and height 166, so the block ends at 1460.
            if (showAtTop) {
                top -= subtitleHeight;
                if (titleLayout != null) {
                    top -= builder.getTextSeparation();
                }
            }

            // Relative to top; draw uses it as the y step before the subtitle.
            subtitleTop = titleLayout != null ? height + builder.getTextSeparation() : 0;

            height = subtitleTop + subtitleHeight;
        }

        // Shifts are reset on every bind so that values from an earlier placement are not kept.
        baseX = left;
        textShiftX = 0;
        subtitleShiftX = 0;

        // The layouts were built at the full wrap width, so text aligned to the far side starts
        // diff pixels in. Width 460 and a longest line of 300 give a shift of 160.
        float diff = width - maxWidth;
        if (TextLayoutUtils.needsMirroring(titleLayout, builder.getResourceFinder().getResources())) {
            textShiftX = diff;
        }

        if (TextLayoutUtils.needsMirroring(subtitleLayout, builder.getResourceFinder().getResources())) {
            subtitleShiftX = diff;
        }

        // store bounds of the whole text block
        rect.left = left;
        rect.top = top;
        // The rect spans the widest line, not the full wrap width.
        rect.right = rect.left + maxWidth;
        rect.bottom = rect.top + height;
    }

}
