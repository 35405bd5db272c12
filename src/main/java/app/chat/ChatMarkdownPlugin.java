package app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.cybenex.util.UiHelper;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.LinkResolverDef;
import io.noties.markwon.MarkwonConfiguration;

/**
 * Markdown set-up of the chat bubbles. The adapter writes each mention as a link whose target is
 * the user's id ("[First Last](42)"): tapping one opens that user's profile. Every other link
 * opens as usual.
 */
public class ChatMarkdownPlugin extends AbstractMarkwonPlugin {

    public final Context context;

    public ChatMarkdownPlugin(MessageAdapter adapter, Context context) {
        this.context = context;
    }

    @Override
    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
        builder.linkResolver(new LinkResolver() {
            @Override
            public void resolve(@NonNull View view, @NonNull String link) {
                if (isUserId(link)) {
                    int userId;
                    try {
                        userId = Integer.parseInt(link);
                    } catch (NumberFormatException e) {
                        new LinkResolverDef().resolve(view, link);
                        return;
                    }
                    UiHelper.openUserProfile(context, userId, null, true);
                } else {
                    new LinkResolverDef().resolve(view, link);
                }
            }
        });
    }

    /**
     * A mention target: an optional minus sign and digits only.
     */
    public static boolean isUserId(String link) {
        return !TextUtils.isEmpty(link) && link.matches("-?\\d+");
    }
}
