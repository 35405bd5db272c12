/*
 * Contract for overlay content: layout sizes it from the prompt options, draw paints it, and
 * contains hit-tests a screen point.
 */
package ui.bubble;

import android.graphics.Canvas;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

/**
 * Type of custom overlay's content.
 *
 */
public interface BubbleContent {

    void layout(PromptOptions builder, float width, float animationScale);

    void draw(Canvas canvas);

    boolean contains(float screenX, float screenY);
}
