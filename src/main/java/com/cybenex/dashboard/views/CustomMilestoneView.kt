/*
 * Renders one birthday or anniversary milestone row. bind fills the header from the first
 * recognized user and sets the celebrate and action rows. It wires every clickable child to
 * onClick, then calls bindCountSummary and bindComment. onClick matches the clicked view against
 * the row's children and forwards to a CommentPresenter that bind creates, passing the stored
 * position and content. Most translation callbacks change the first comment's rendered and
 * translatedText fields and then run bindComment again. The init block sets hostContext and
 * inflates the layout. bind must run before any click or callback, because they read the lateinit
 * content, userData and milestonePresenter.
 */
package com.cybenex.dashboard.views

import callbacks.CommentCallbacks
import callbacks.CommentClickListener
import callbacks.CommentInteractionListener
import callbacks.MenuListener
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.content.CommentPresenter
import app.content4.MediaAdapter
import app.listeners.ThrottledClickListener
import app.milestones.TranslationListener
import app.prefs.HubPrefs
import com.hubengage.localization.R
import app.resources4.ColorIds
import app.resources4.AppHelper
import app.resources4.LayoutRes
import app.resources4.ViewIds
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.cybenex.base.BaseModel
import com.cybenex.base.model.UserData
import com.cybenex.common.activities.VideoPlayerActivity
import com.cybenex.content.new_models.Comment
import com.cybenex.content.new_models.Content
import com.cybenex.customview.UserProfileImageView
import com.cybenex.dashboard.activities.AppContentActivity
import com.cybenex.dashboard.activities.DashboardActivity
import com.cybenex.dragtodismiss.DragToDismissActivity
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity
import com.cybenex.dragtodismiss.MediaData
import com.cybenex.socialfeed.models.Translation
import com.cybenex.socialfeed.view.GiphyMediaView
import com.cybenex.socialfeed.view.ReadMoreTextViewForSocialFeed
import com.cybenex.socialfeed.view.TranslatedReadMoreTextView
import com.cybenex.util.DateTimeUtils
import com.cybenex.util.UiHelper
import com.cybenex.util.Utilities
import app.listeners2.ContentListener
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The class implements several callback interfaces so that the presenter, the read-more text view,
 * MediaAdapter and GiphyMediaView can all call back into this one row object.
 */
class CustomMilestoneView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), TranslationListener, View.OnClickListener, CommentInteractionListener, CommentCallbacks, CommentClickListener, MenuListener {
    /**
     * inflate is called with this layout as the root, so it attaches the row and returns that
     * root. view is therefore this layout, and onMediaClick uses its context to start the video
     * player.
     */
    lateinit var view: View
    /**
     * Set only when the constructing context is an AppCompatActivity. Otherwise it stays
     * uninitialized, and any later read, as in bindComment, translate or getActivityContext,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var hostContext : AppCompatActivity;
    lateinit var content: Content
    /**
     * Adapter position given to bind. It is forwarded to every presenter call from onClick, to the
     * giphy viewer, to MediaAdapter and to the read-more listener.
     */
    var position: Int = 0
    /**
     * Always the first entry of content.recognizedUsers, so bind throws on an empty list before it
     * touches any view.
     */
    lateinit var userData: UserData
    /**
     * Rebuilt on every bind with the listener, content, position and this view, so callbacks
     * always reach the presenter for the most recent binding.
     */
    lateinit var milestonePresenter : CommentPresenter
    /**
     * When true, bindComment leaves the comment section hidden whatever the content holds.
     */
    var search : Boolean = false

    /**
     * Two-argument form used for layout inflation; it delegates with zero default style attribute
     * and style resource.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    /**
     * setContext runs first, then inflation. An exception from either is logged and swallowed, so
     * construction never throws here, but a failed inflation leaves view unassigned.
     */
    init {
        try {
            this.setContext(context)
            this.inflateLayout(context)
        }
        catch (e: Exception){
            Utilities.Log(e)
        }
    }



    /**
     * Attaching row_birthday to this RelativeLayout is what lets every findViewById call in the
     * class find the row's children directly on this.
     */
    fun inflateLayout(context: Context) {
        view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(LayoutRes.row_birthday, this)
    }

    /**
     * Each branch looks up a child by id again and compares it with the clicked view. A view that
     * matches no branch does nothing, and any exception, including a lateinit read before bind, is
     * swallowed.
     */
    override fun onClick(v: View) {
        try {
            // isShowFull is set true before the user check. If the saved login user has the
            // recognized user's id, for example both 7, the flag is reset to false and the click
            // goes to onLikeClick. For any other user it goes to onReplyClick.
            if (v == findViewById<LinearLayout>(ViewIds.rlCelebrate)) {
                content.isShowFull = true
                try {
                    val u = HubPrefs.loadUserData(context)
                    if (userData.id == u.id) {
                        content.isShowFull = false
                        milestonePresenter.onLikeClick(position, content)
                    } else {
                        milestonePresenter.onReplyClick()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (v == findViewById<RelativeLayout>(ViewIds.rlTopLayout) || v == findViewById<TextView>(ViewIds.tvCommentsCount) || v == findViewById<TextView>(ViewIds.tvSeeMoreComments)) {
                // The top layout, comment count and see-more views share this route. They reach
                // onShareClick only when isPublishedInPast accepts the content's status and
                // recognizedDate; otherwise the click is ignored.
                if (DateTimeUtils.isPublishedInPast(this.content.status, this.content.recognizedDate))
                    milestonePresenter.onShareClick()
            } else if (v == findViewById<LinearLayout>(ViewIds.rlComment)) {
                milestonePresenter.onReportClick(position, content)
            } else if (v == findViewById<TextView>(ViewIds.tvLikeUserSummary)) {
                // The remaining branches each forward the stored position and content to a single
                // presenter method. Both the commented user's avatar and name lead to
                // onProfileClick.
                milestonePresenter.onLikeClick(position, content)
            } else if (v == findViewById<LinearLayout>(ViewIds.lin_reply_main)) {
                milestonePresenter.onReplyParentClick(position, content)
            } else if (v == findViewById<LinearLayout>(ViewIds.lin_like_count)) {
                milestonePresenter.onLikeCountClick(position, content)
            } else if (v == findViewById<TextView>(ViewIds.tvCommentLike)) {
                milestonePresenter.onLikeParentClick(position, content)
            } else if (v == findViewById<ImageView>(ViewIds.ivMenusComment)) {
                milestonePresenter.onMenuParentClick(position, content)
            } else if (v == findViewById<UserProfileImageView>(ViewIds.ivCommentedUser) || v == findViewById<TextView>(ViewIds.tvCommentedUserName)) {
                milestonePresenter.onProfileClick(position, content)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Order matters. The presenter and the fields are set first because bindCountSummary reads
     * this.content.permissions rather than its argument, and bindComment runs last so its
     * view-more lambda replaces the one registered earlier in this method.
     */
    fun bind(onBirthdayAndAnniversaryListener: ContentListener, content: Content, position: Int, search: Boolean) {
        milestonePresenter = CommentPresenter(onBirthdayAndAnniversaryListener, content, position, this)
        this.search = search;
        this.position = position
        // Requires at least one recognized user; an empty list throws here and no views are
        // filled.
        this.userData = content.recognizedUsers[0]
        this.content = content
        findViewById<TextView>(ViewIds.firstName).text = Utilities.getUserName(this.userData.firstName, this.userData.lastName)
        var u = HubPrefs.loadUserData(context)
        if (!TextUtils.isEmpty(this.userData.title)) {
            findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
            // The trim predicate removes leading and trailing characters whose code is at most a
            // space, which covers control characters as well as blanks.
            findViewById<TextView>(ViewIds.tvTitle).text = userData.title.trim { it <= ' ' }
        } else
            findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
        // A liked milestone gets the filled celebrate icon and blue label; otherwise the outline
        // icon and the date colour are used.
        if (content.isLiked) {
            findViewById<ImageView>(ViewIds.ivLikeCelebrate).setImageDrawable(context.getDrawable(R.drawable.ic_celebrate_fill))
            findViewById<TextView>(ViewIds.tvCelebrate).setTextColor(getActivityContext().resources.getColor(R.color.color_blue))
        } else {
            findViewById<ImageView>(ViewIds.ivLikeCelebrate).setImageDrawable(context.getDrawable(R.drawable.ic_celebrate))
            findViewById<TextView>(ViewIds.tvCelebrate).setTextColor(context.resources.getColor(R.color.postedby_date_color))
        }
        (findViewById<View>(ViewIds.rlCelebrate) as LinearLayout).visibility = content.usersVisibility
        findViewById<LinearLayout>(ViewIds.rlLike).visibility = content.usersVisibility
        findViewById<LinearLayout>(ViewIds.rlComment).visibility = content.actionVisibility
        findViewById<LinearLayout>(ViewIds.llCommentCount).visibility = content.actionVisibility

        // The avatar uses identifier when it is present and falls back to preferredIdentifier when
        // it is empty.
        if (!TextUtils.isEmpty(this.userData.identifier))
            findViewById<UserProfileImageView>(ViewIds.top_user_image).setUserProfile(Utilities.getName(this.userData.firstName, this.userData.lastName), userData.identifier)
        else
            findViewById<UserProfileImageView>(ViewIds.top_user_image).setUserProfile(Utilities.getName(this.userData.firstName, this.userData.lastName), userData.preferredIdentifier)
        // Observable.just evaluates its argument at once on the calling thread, so formatBirthday
        // and isPublishedInPast run during bind. subscribeOn only moves the emission, and
        // observeOn delivers each result to the main thread later.
        if (!TextUtils.isEmpty(this.content.recognizedDate)) {
            Observable.just(
                    DateTimeUtils.formatBirthday(findViewById<TextView>(ViewIds.tvDate).context, this.content.recognizedDate))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<String> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(s: String) {
                            // Only a non-empty date string changes tvDate. An empty result leaves
                            // the view's earlier visibility and text as they were.
                            if (!TextUtils.isEmpty(s)) {
                                findViewById<TextView>(ViewIds.tvDate).visibility = View.VISIBLE
                                findViewById<TextView>(ViewIds.tvDate).text = s
                            }
                        }

                        override fun onError(e: Throwable) {
                            Utilities.Log(e)
                        }

                        override fun onComplete() {

                        }

                    });
            Observable.just(
                    DateTimeUtils.isPublishedInPast(this.content.status, this.content.recognizedDate))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(isPublished: Boolean) {
                            // An unpublished milestone hides the celebrate button even when
                            // usersVisibility would show it. A published one restores
                            // usersVisibility.
                            findViewById<LinearLayout>(ViewIds.rlCelebrate).visibility = if (isPublished) content.usersVisibility else View.GONE
                        }

                        override fun onError(e: Throwable) {
                            Utilities.Log(e)
                        }

                        override fun onComplete() {

                        }

                    })
        } else
            findViewById<TextView>(ViewIds.tvDate).visibility = View.GONE
        if (!TextUtils.isEmpty(this.userData.identifier))
            findViewById<UserProfileImageView>(ViewIds.top_user_image).setUserProfile(Utilities.getName(this.userData.firstName, this.userData.lastName), userData.identifier)
        else
            findViewById<UserProfileImageView>(ViewIds.top_user_image).setUserProfile(Utilities.getName(this.userData.firstName, this.userData.lastName), userData.preferredIdentifier)
        val rlAnniversary = findViewById<LinearLayout>(ViewIds.rlAnniversary)
        // Only milestoneType 2 shows the anniversary row, with text built from anniversaryYear and
        // the anniversary string. Any other type hides it.
        if (this.content.milestoneType == 2) {
            rlAnniversary.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvAnniversary).text = Utilities.getAnniversaryString(userData.anniversaryYear,resources.getString(R.string.anniversary))

        } else
            rlAnniversary.visibility = View.GONE
        // Every listener wraps this view in a ThrottledClickListener, so all of these clicks end
        // up in onClick.
        findViewById<RelativeLayout>(ViewIds.rlTopLayout).setOnClickListener(ThrottledClickListener(this))
        (findViewById<View>(ViewIds.rlCelebrate) as LinearLayout).setOnClickListener(ThrottledClickListener(this))
        findViewById<TextView>(ViewIds.tvLikeUserSummary).setOnClickListener(ThrottledClickListener(this))
        findViewById<TextView>(ViewIds.tvCommentsCount).setOnClickListener(ThrottledClickListener(this))
        findViewById<LinearLayout>(ViewIds.rlComment).setOnClickListener(ThrottledClickListener(this))
        bindCountSummary(content)
        // Both calls register this view against the expand text view's own id. Later, bindComment
        // replaces the expand listener with a lambda that calls onViewMoreClick.
        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.setViewMoreListener(this, findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.id, false)
        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.setTranslationListener(this, findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.id, false)
        // These listeners target children of the comment section, which bindComment fills or hides
        // afterwards.
        findViewById<LinearLayout>(ViewIds.lin_reply_main).setOnClickListener(ThrottledClickListener(this))
        findViewById<TextView>(ViewIds.tvCommentLike).setOnClickListener(ThrottledClickListener(this))
        findViewById<LinearLayout>(ViewIds.lin_like_count).setOnClickListener(ThrottledClickListener(this))
        findViewById<TextView>(ViewIds.tvSeeMoreComments).setOnClickListener(ThrottledClickListener(this))
        findViewById<ImageView>(ViewIds.ivMenusComment).setOnClickListener(ThrottledClickListener(this))
        findViewById<TextView>(ViewIds.tvCommentedUserName).setOnClickListener(ThrottledClickListener(this))
        findViewById<UserProfileImageView>(ViewIds.ivCommentedUser).setOnClickListener(ThrottledClickListener(this))
        bindComment(content)
    }

    /**
     * Builds the celebrate summary and the plural wish count, and shows each only when its
     * permission allows. A one-shot layout listener then chooses between a side-by-side and a
     * stacked arrangement once real widths are known. Any exception is swallowed and leaves the
     * views partly updated.
     */
    fun bindCountSummary(contentItem: Content) {
        try {
            var allLikes = ""
            var commentsCount = ""
            allLikes = AppHelper.buildCelebrateText(contentItem)
            findViewById<TextView>(ViewIds.tvLikeUserSummary).text = allLikes
            // A commentCount of zero or less keeps commentsCount empty, so the count view is
            // hidden below. A count of 3 gives the plural text for 3.
            if (contentItem.commentCount>0)
                commentsCount = getActivityContext().resources.getQuantityString(R.plurals.plurals_milestone_wish, contentItem.commentCount, contentItem.commentCount)
            // Permissions come from the content field, not from contentItem, which is why bind
            // assigns the field before calling this method.
            if (!TextUtils.isEmpty(commentsCount) && content.permissions.canViewComment) {
                findViewById<TextView>(ViewIds.tvCommentsCount).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvCommentsCount).text = commentsCount
            } else
                findViewById<TextView>(ViewIds.tvCommentsCount).visibility = View.GONE
            if (!TextUtils.isEmpty(allLikes) && this.content.permissions.canLike) {
                findViewById<TextView>(ViewIds.tvLikeUserSummary).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvLikeUserSummary).text = allLikes
            } else
                findViewById<TextView>(ViewIds.tvLikeUserSummary).visibility = View.GONE
            findViewById<TextView>(ViewIds.tvLikeUserSummary).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val widthPixels = resources.displayMetrics.widthPixels
                    Utilities.e("widthPixels", commentsCount + "DeviceTotalWidth" + widthPixels + "mTvLikeUserSummary" + findViewById<TextView>(ViewIds.tvLikeUserSummary).measuredWidth)
                    if (!TextUtils.isEmpty(allLikes) && !TextUtils.isEmpty(commentsCount) && findViewById<TextView>(ViewIds.tvLikeUserSummary).visibility == View.VISIBLE && findViewById<TextView>(ViewIds.tvCommentsCount).visibility == View.VISIBLE) {
                        // Example: on a 1080-pixel-wide screen the limit is 648. A 500-pixel
                        // summary puts the row horizontal and shows the dot, while a 700-pixel
                        // summary stacks the row vertically and hides the dot.
                        if (findViewById<TextView>(ViewIds.tvLikeUserSummary).measuredWidth < widthPixels * 0.6) {
                            findViewById<ImageView>(ViewIds.ivDot).visibility = View.VISIBLE
                            findViewById<LinearLayout>(ViewIds.likeComment).orientation = LinearLayout.HORIZONTAL
                        } else {
                            findViewById<LinearLayout>(ViewIds.likeComment).orientation = LinearLayout.VERTICAL
                            findViewById<ImageView>(ViewIds.ivDot).visibility = View.GONE

                        }
                    } else
                        findViewById<ImageView>(ViewIds.ivDot).visibility = View.GONE
                    // The listener removes itself after its first pass, so later layouts do not
                    // run it again; each bind adds a new one.
                    findViewById<TextView>(ViewIds.tvLikeUserSummary).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            // The whole row is hidden only when both strings are empty. If likes exist but canLike
            // is false, the summary is hidden while the row stays visible.
            if (TextUtils.isEmpty(allLikes) && TextUtils.isEmpty(commentsCount))
                findViewById<LinearLayout>(ViewIds.likeComment).visibility = View.GONE
            else
                findViewById<LinearLayout>(ViewIds.likeComment).visibility = View.VISIBLE

        } catch (e: Exception) {
        }
    }




    /**
     * Toggles the first comment through three states. Rendered comments go back to the original
     * text. Comments with no translation yet request one when online and not plainText, and show a
     * toast when offline. Comments that already have a translation are marked rendered and shown
     * translated.
     */
    override fun translate(position: Int, expanded: Boolean)
    {
        Log.e("expCommentTextView", "expCommentTextView clicked")
        // Requires at least one comment; it is cast to Comment and would throw on another type.
        if ((content.comments[0] as Comment).rendered)
        {   val contentBaseModel = BaseModel<Any?>()
            (content.comments[0] as Comment).rendered = false
        contentBaseModel.data = content.comments[0]
        bindComment(content)
        } else if (TextUtils.isEmpty((content.comments[0] as Comment).translatedText)) {
        if (UiHelper.isNetworkConnected(hostContext)) {
            // plainText comments send no request and show no message, so the click has no visible
            // effect.
            if (!(content.comments[0] as Comment).plainText)
                milestonePresenter.translateComment(position, (content.comments[0] as Comment).commentId)
        } else {
            Toast.makeText(hostContext, hostContext.resources.getString(R.string.connection_issue), Toast.LENGTH_SHORT).show()
        }
    } else {
        val contentBaseModel = BaseModel<Any?>()
            (content.comments[0] as Comment).rendered = true
        contentBaseModel.data = content.comments[0]
        bindComment(content)
    }
    }


    /**
     * Ignores both arguments and passes the constant 30 to the presenter's onCommentRemoved.
     */
    override fun onViewMoreClick(position: Int, expanded: Boolean) {
        milestonePresenter.onCommentRemoved(30)
    }


    //it will call back media or giphy  click from adapter

    override fun onMediaClick(position: Int, media2: View?, mesageType: String?, directMessageId: Int, messagePosition: Int) {
        // Only the isComments type, compared without case, is handled; bindComment creates
        // MediaAdapter with that tag. A null type does not match, so nothing happens.
        if (mesageType.equals("isComments", ignoreCase = true)) {
            try {
                val media = java.util.ArrayList<MediaData>()
                // Each non-null media entry of the first comment becomes a MediaData; null entries
                // are skipped, so the list can be shorter than medias.
                for (com in (content.comments[0] as Comment).medias) {
                    if (com != null) {
                        val mediaData = MediaData()
                        mediaData.duration = com.duration
                        mediaData.path = com.imageUrl
                        mediaData.isVideo = com.isVideo
                        mediaData.url = com.videoUrl
                        media.add(mediaData)
                    }
                }
                // Exactly one video opens the video player with its URL. Every other case, such as
                // two images, one image or an empty list, opens DragToDismissActivity with the
                // whole list and the content id.
                if (media.size == 1 && media[0].isVideo) {
                    VideoPlayerActivity.start(view.context, media.get(0).url)
                } else if (media.size > 1) {
                    DragToDismissActivity.start(hostContext, media, content.id, position, media2)
                } else {
                    DragToDismissActivity.start(hostContext, media, content.id, position, media2)
                }
            } catch (ex: Exception) {
                Utilities.e("CustomMilestone", ex.message)
            }
        }
    }

    /**
     * Assumes the first comment has a giphy. bindComment shows giphyMediaView only when giphy.id is
     * neither null nor empty.
     */
    override fun onGiphyClick(tag: String?, position: Int, status: Int, giphyView: View?) {
        // hide keyboard clicking on giphy media.
        UiHelper.hideKeyboard(hostContext)

        //passing giphy id and position
        DragToDismissGiphyActivity.start(hostContext,

                (content.comments[0] as Comment).giphy.id
                , this.position, giphyView)
    }



    /**
     * Only an AppCompatActivity is kept. Any other context, such as a wrapper around an activity,
     * leaves hostContext unset.
     */
    private fun setContext(context: Context) {
        try {
            if (context is AppCompatActivity)
                hostContext = context
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Marks the first comment of the presenter's content as expanded, and bindComment reads that
     * flag to expand the text on its next run.
     */
    override fun onTranslateClicked() {
        (this.milestonePresenter.getCommentContent().comments[0] as Comment).isExpanded = true
    }

    /**
     * The translation is written into the first comment of the content field and marked rendered,
     * but the rebind uses the presenter's content, so the two are expected to refer to the same
     * comment.
     */
    override fun onTranslated(result: BaseModel<Translation>, position: Int) {
        val contentBaseModel = BaseModel<Any?>()
        (content.comments[0] as Comment).translatedText = result.data.translatedText
        (content.comments[0] as Comment).rendered = true
        (content.comments[0] as Comment).refreshTranslated(hostContext, true)
        contentBaseModel.data = content.comments[0]
        try {
            val content = milestonePresenter.getCommentContent()
            bindComment(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun notImplemented(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Shows the translating state on the text view only; nothing is rebound until a translated
     * callback arrives.
     */
    override fun onTranslationCleared() {
        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.showTranslating()
    }

    /**
     * Uses the returned comment text as the translation and sets the stored comment's visibility
     * to GONE. bindComment passes that visibility to setTranslateVisibility, which removes the
     * translate control for this comment.
     */
    override fun onCommentTranslated(comment: Comment, position: Int) {
        val contentBaseModel = BaseModel<Any?>()
        (content.comments[0] as Comment).translatedText = comment.comment;
        (content.comments[0] as Comment).rendered = true
        (content.comments[0] as Comment).visibility = View.GONE
        (content.comments[0] as Comment).refreshTranslated(hostContext, true)
        contentBaseModel.data = content.comments[0]
        try {
            val contenttemp = milestonePresenter.getCommentContent()
            bindComment(contenttemp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the comment section and the see-more link first, so every path that skips the body
     * leaves both hidden. Only the first comment is ever shown, and only when actions are visible
     * and search is false.
     */
    fun bindComment(contentItem: Content) {
        findViewById<View>(ViewIds.layout_comment).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvSeeMoreComments).visibility = View.GONE
        if (contentItem.actionVisibility == View.VISIBLE && !search) {
            if (contentItem.comments != null && !contentItem.comments.isEmpty()) {
                findViewById<View>(ViewIds.layout_comment).visibility = View.VISIBLE
                val comment: Comment = contentItem.comments[0] as Comment
                // The edited label text is assigned as a side effect while its visibility is
                // chosen.
                findViewById<TextView>(ViewIds.tv_edited).visibility = if (comment.isEdited) {
                    findViewById<TextView>(ViewIds.tv_edited).text = resources.getString(R.string.edited)
                    View.VISIBLE
                } else View.GONE
                // Admin posts show the admin label and an avatar built from the admin string with
                // an empty identifier, instead of the author's name and identifier.
                findViewById<TextView>(ViewIds.tvCommentedUserName).text = if (comment.isPostedAsAdmin) hostContext.resources.getString(R.string.admin_small) else Utilities.getUserName(comment.commentedBy.firstName, comment.commentedBy.lastName)
                if (comment.isPostedAsAdmin)
                    findViewById<UserProfileImageView>(ViewIds.ivCommentedUser).setUserProfile(Utilities.getName(hostContext.resources.getString(R.string.admin), ""), "")
                else
                    findViewById<UserProfileImageView>(ViewIds.ivCommentedUser).setUserProfile(Utilities.getName(comment.commentedBy.firstName, comment.commentedBy.lastName), comment.commentedBy.identifier)
                if (!TextUtils.isEmpty(comment.comment)) {
                    comment.refreshDisplay(hostContext, true)
                    // refreshDisplay runs before the text is chosen. The translation is shown only
                    // when rendered is true and translatedText is not empty; a rendered comment
                    // without translated text still shows displayText.
                    val text: SpannableStringBuilder = if (comment.rendered && !TextUtils.isEmpty(comment.translatedText)) {
                        comment.translatedDisplay
                    } else
                        comment.displayText
                    if (!TextUtils.isEmpty(text)) {
                        findViewById<ReadMoreTextViewForSocialFeed>(ViewIds.expandable_text).visibility = View.VISIBLE
                        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).visibility = View.VISIBLE
                        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).setText(text)
                        if (comment.isExpanded)
                            findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).setExpanded(true)
                        else
                            findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).setExpanded(false)
                        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.setTranslateVisibility(comment.visibility)
                        // The lambda passes this row's stored position, not the text view id that
                        // was used when bind registered this view.
                        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.setViewMoreListener({ pos: Int, expanded: Boolean ->
                            onViewMoreClick(pos, expanded)
                        }, this.position, false)
                        // rendered decides whether the text view shows its translated or its
                        // original state, independent of which text was set above.
                        if (comment.rendered)
                            findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).showTranslated()
                        else
                            findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).showOriginal()
                    } else {
                        findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).visibility = View.GONE
                    }
                } else {
                    findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww).visibility = View.GONE
                }

                val timeAgo = DateTimeUtils.getTimeAgo(hostContext, comment.commentedOn)
                // The like count row appears only when likeCount is above zero. With zero likes
                // the button gets the unliked look even if isLiked is true, because only the
                // positive branch checks isLiked.
                findViewById<LinearLayout>(ViewIds.lin_like_count).visibility = if (comment.likeCount > 0) {
                    if (comment.isLiked) {
                        findViewById<ImageView>(ViewIds.ivLike).setImageDrawable(hostContext.resources.getDrawable(R.drawable.ic_liked))
                        findViewById<TextView>(ViewIds.tvCommentLike).setTextColor(hostContext.resources.getColor(ColorIds.blue))
                        findViewById<TextView>(ViewIds.tvCommentLike).text = hostContext.resources.getString(R.string.liked)
                    } else {
                        findViewById<ImageView>(ViewIds.ivLike).setImageDrawable(hostContext.resources.getDrawable(R.drawable.ic_like_comment))
                        findViewById<TextView>(ViewIds.tvCommentLike).setTextColor(hostContext.resources.getColor(ColorIds.text_color_medium_dark_grey))
                        findViewById<TextView>(ViewIds.tvCommentLike).text = hostContext.resources.getString(R.string.like)
                    }
                    findViewById<TextView>(ViewIds.tvCommentLikeCount).text = comment.likeCount.toString()
                    View.VISIBLE
                } else {
                    findViewById<ImageView>(ViewIds.ivLike).setImageDrawable(hostContext.resources.getDrawable(R.drawable.ic_like_comment))
                    findViewById<TextView>(ViewIds.tvCommentLike).setTextColor(hostContext.resources.getColor(ColorIds.text_color_medium_dark_grey))
                    findViewById<TextView>(ViewIds.tvCommentLike).text = hostContext.resources.getString(R.string.like)
                    View.GONE
                }
                findViewById<TextView>(ViewIds.tvCommentTime).text = timeAgo
                if (comment.medias != null && comment.medias.size > 0) {
                    val layoutManager = FlexboxLayoutManager(hostContext, FlexDirection.ROW)
                    layoutManager.justifyContent = 0
                    findViewById<RecyclerView>(ViewIds.rvCommentMedia).layoutManager = layoutManager
                    findViewById<RecyclerView>(ViewIds.rvCommentMedia).visibility = View.VISIBLE
                    // The adapter is attached 10 ms later through a Handler on the calling
                    // thread's looper. It receives this view and the isComments tag, which
                    // onMediaClick checks.
                    Handler().postDelayed({
                        findViewById<RecyclerView>(ViewIds.rvCommentMedia).adapter = MediaAdapter(comment.medias, hostContext, this, "isComments", position, 0)
                    }, 10)
                } else {
                    findViewById<RecyclerView>(ViewIds.rvCommentMedia).visibility = View.GONE
                }
                // The giphy view is shown only for a non-null, non-empty id, which is what
                // onGiphyClick later reads. This view is passed in to receive the click.
                if (comment.giphy != null && comment.giphy.id != null && comment.giphy.id != "") {
                    findViewById<GiphyMediaView>(ViewIds.giphyMediaView).visibility = View.VISIBLE
                    findViewById<GiphyMediaView>(ViewIds.giphyMediaView)!!.bindMedia(comment.giphy, "parent_comment", 0, 0, this)
                } else
                    findViewById<GiphyMediaView>(ViewIds.giphyMediaView).visibility = View.GONE
                // The see-more link needs more than one comment and a visible comment section. For
                // example, a commentCount of 3 shows it and a count of 1 hides it.
                findViewById<TextView>(ViewIds.tvSeeMoreComments).visibility = if (contentItem.commentCount > 1 && findViewById<View>(ViewIds.layout_comment).visibility == View.VISIBLE)
                    View.VISIBLE
                else
                    View.GONE

            } else {
                // With no comments, the divider follows commentsVisibility and the translate
                // control is hidden so that it is not left over from an earlier binding.
                findViewById<View>(ViewIds.layout_comment).visibility = View.GONE
                findViewById<View>(ViewIds.view_divider_second).visibility = contentItem.commentsVisibility
                findViewById<TranslatedReadMoreTextView>(ViewIds.expand_text_viewww)!!.setTranslateVisibility(View.GONE)
                findViewById<TextView>(ViewIds.tvSeeMoreComments).visibility = View.GONE
            }
        }



    }

    /**
     * Returns hostContext and so throws if the constructing context was not an AppCompatActivity.
     */
    fun getActivityContext(): AppCompatActivity {
        return this.hostContext
    }

    /**
     * Only AppContentActivity and DashboardActivity are recognized. For any other context activity
     * stays null and the !! throws NullPointerException.
     */
    fun getCurrentActivity(): Activity {
        var activity: Activity? = null
        if (context is AppContentActivity) {
            activity = getContext() as AppContentActivity
        } else if (context is DashboardActivity) {
            activity = getContext() as DashboardActivity
        }
        return activity!!
    }


    /**
     * Returns the context the view was constructed with, unchanged.
     */
    fun getCurrentContext(): Context {
        return context
    }

}
