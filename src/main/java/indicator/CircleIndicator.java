package indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptText;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils;

/**
 * Circular overlay background that grows from the focal centre towards a target centre and radius
 * worked out in layout.
 */
public class CircleIndicator extends PromptBackground {
    public Paint paint;
    public PointF target, center;
    public float radius, baseRadius;
    /**
     * Alpha taken from the colour in setColour, scaled by alphaFraction on every update.
     */
    public int alpha;
    /**
     * Doubles the radius; the tap-target options carry no such flag, so the owner sets it here.
     */
    public boolean enlarged;

    public CircleIndicator() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        this.center = new PointF();
        this.target = new PointF();
    }

    @Override
    public boolean contains(float x, float y) {
        return PromptUtils.isPointInCircle(x, y, center, radius);
    }

    @Override
    public void draw(Canvas c) {
        c.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public void update(PromptOptions options, float expansionFraction, float alphaFraction) {
        RectF bounds = options.getPromptFocal().getBounds();
        float x = bounds.centerX();
        float y = bounds.centerY();
        // At expansionFraction 0.5 and baseRadius 200 the radius is 100, doubled to 200 when the
        // indicator is enlarged.
        radius = baseRadius * expansionFraction;
        if (enlarged) {
            radius = radius * 2;
        }
        paint.setAlpha((int) (alpha * alphaFraction));
        // Moves the centre linearly from the focal centre (fraction 0) to target (fraction 1).
        center.set(x + (target.x - x) * expansionFraction, y + (target.y - y) * expansionFraction);
    }

    @Override
    public void prepare(PromptOptions model, boolean firstTime, Rect screenBounds) {
        PromptText promptText = model.getPromptText();
        RectF origin = model.getPromptFocal().getBounds();
        float originX = origin.centerX();
        float originY = origin.centerY();

        float outerRadius = model.getFocalPadding();
        float allowance = model.getTextPadding();
        RectF textBounds = promptText.getBounds();

        // A smaller box within the screen, to check if the origin is completely off-screen or not.
        RectF smallerBox = new RectF(screenBounds);
        // Points closer than 88dp to the screen edge count as near the edge; at density 2 that is
        // 176px on each side.
        final float PADDING_DP = 88.0f;
        final float paddingPx = PADDING_DP * model.getResourceFinder().getResources().getDisplayMetrics().density;
        smallerBox.inset(paddingPx, paddingPx);

        // Inside the inner box on either axis the circle is fitted through the text; otherwise it
        // is centred on the focal area.
        if ((originX > smallerBox.left && originX < smallerBox.right) ||
                (originY > smallerBox.top && originY < smallerBox.bottom)) {
            // widthScale times /100 cancels out, so degree is (offset / text width) * 90; an empty
            // text width divides by zero.
            float widthScale = 100.0f / textBounds.width();
            float degree = widthScale * (originX - textBounds.left + textBounds.width() / 2) / 100 * 90.0f;
            if (textBounds.top < origin.top) {
                // The text is above the focal area.
                degree = 180.0f - degree;
            } else {
                // The text is below the focal area.
                degree += 180.0f;
            }
            // First point on the circle, on the focal ring at the computed angle.
            PointF outerPointFarEnough = model.getPromptFocal().calculateAngleEdgePoint(degree, outerRadius);
            float x1 = outerPointFarEnough.x;
            float y1 = outerPointFarEnough.y;

            float x2, y2;
            // Second and third points are the near edge of the text, widened by the text padding,
            // at the same height.
            x2 = textBounds.left - allowance;
            if (textBounds.top < origin.top) {
                // Top edge of the text when it is above the focal area, bottom edge otherwise
                y2 = textBounds.top;
            } else {
                y2 = textBounds.bottom;
            }

            float x3, y3;
            x3 = textBounds.right + allowance;
            // Pushes the third point past the focal area when that extends further right than the
            // text.
            if (origin.right > x3) {
                x3 = origin.right + outerRadius;
            }
            y3 = y2;

            // Centre of the circle through the three points, solved as a 2x2 linear system
            double yDenom = Math.pow(x2, 2.0d) + Math.pow(y2, 2.0d);

            double u = ((Math.pow(x1, 2.0d) + Math.pow(y1, 2.0d) - yDenom) / 2);

            double f = ((yDenom - Math.pow(x3, 2.0d) - Math.pow(y3, 2.0d)) / 2);

            float k = (y2 - y3);

            float j = (x1 - x2);
            float l = (x2 - x3);

            float m = (y1 - y2);
            // Zero when the three points are collinear, giving an infinite reciprocal and a
            // non-finite centre.
            double div = (k * j - m * l);
            div = 1 / div;

            float middleTargetX = (float) ((u * k - f * m) * div);
            float middleTargetY = (float) ((f * j - u * l) * div);

            this.target.set(middleTargetX, middleTargetY);
            // Radius is the distance from the solved centre to the second point, which lies on the
            // circle.
            this.baseRadius = (float) Math.sqrt(Math.pow(x2 - middleTargetX, 2.0d) + Math.pow(y2 - middleTargetY,
                    2.0d));
        } else {
            this.target.set(originX, originY);

            // Radius reaches the farther text edge plus padding horizontally and the focal
            // half-height, padding and text height vertically.
            float width = Math.max(Math.abs(textBounds.right - originX), Math.abs(textBounds
                    .left - originX)) + allowance;
            float height = origin.height() / 2.0f + outerRadius + textBounds.height();
            this.baseRadius = (float) Math.sqrt(Math.pow(width, 2.0d) + Math.pow(height, 2.0d));
        }
        // Starts the drawn centre at the target so a draw before update sits in the final place.
        this.center.set(this.target);
    }

    @Override
    public void setColour(int color) {
        paint.setColor(color);
        // Stores the colour's alpha so update can fade relative to it rather than to full opacity.
        this.alpha = Color.alpha(color);
        paint.setAlpha(alpha);
    }

}
