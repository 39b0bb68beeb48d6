/*
 * Builds the RemoteViews for rich push notifications, choosing layouts by platform level and,
 * through AppUtils.selectByManufacturer, by device. buildExpandedView drives the image banner
 * path: it validates the payload, inflates a layout with text views, fills either the in-layout
 * header or the decorated dismiss controls, then walks the first card's widgets to place the
 * image, header and message text before attaching the root click action. The context, template,
 * metadata and SDK instance are fixed at construction and shared by every method.
 * buildExpandedView alone stores its result on the metadata's notification builder; the other
 * builders only return fresh views.
 */
package app.notification.template;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import app.util.AppUtils;

import meta.MetaData;

import image.ImageUtils;

import ig.e_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import logging.Loggers;

import sdk.SdkInstance;

import java.util.Iterator;
import java.util.List;

import model.Card;
import model.ImageBannerPayload;
import model.ImageWidget;
import model.Template;
import model.TemplatePayload;
import model.Widget;

import org.json.JSONException;

import style.TemplateStyle;

public final class RichPushTemplateBuilder {

    public final Context context;
    public final SdkInstance sdkInstance;
    /**
     * Its header style, asset color, decorated style and expanded payload drive the build steps;
     * buildExpandedView copies the same reference into a local of the same name.
     */
    public final Template template;
    /**
     * Log prefix chosen in the constructor; the logger lambdas read it, this class never does.
     */
    public final String tag;
    /**
     * Source of the add-on feature flags, such as the dismiss button switch, and holder of the
     * notification builder that receives the finished expanded views.
     */
    public final MetaData metaData;

    /**
     * Both branches null-check the same four arguments and store them identically; kind only
     * selects the log tag, with 1 choosing the stylized basic tag and every other value, e.g. 0 or
     * 2, the image banner tag.
     */
    public RichPushTemplateBuilder(Context context, Template template, MetaData metaData, SdkInstance sdkInstance, int kind) {
        if (kind != 1) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(template, "template");
            Intrinsics.checkNotNullParameter(metaData, "metaData");
            Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
            this.context = context;
            this.template = template;
            this.metaData = metaData;
            this.sdkInstance = sdkInstance;
            this.tag = "RichPush_4.3.1_ImageBannerBuilder";
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(template, "template");
            Intrinsics.checkNotNullParameter(metaData, "metaData");
            Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
            this.context = context;
            this.template = template;
            this.metaData = metaData;
            this.sdkInstance = sdkInstance;
            this.tag = "RichPush_4.3.1_StylizedBasicTemplateBuilder";
        }
    }

    /**
     * The dismiss button and the app info block are independent: either, both or neither may be
     * filled, depending on the payload's add-on flag and showAppInfo.
     */
    public final void populateHeader(ImageBannerViewBuilder builder, RemoteViews views, boolean showAppInfo) throws PackageManager.NameNotFoundException, JSONException {
        if (metaData.payload.addOnFeatures.showDismissButton) {
            String assetColor = template.assetColor;
            // Fails at once on a null asset color, but only when the dismiss button is requested;
            // otherwise a null color is never checked here.
            Intrinsics.checkNotNullParameter(assetColor, "assetColor");
            // Only the exact string "darkGrey" selects the dark cross; any other value, including
            // a different letter case, gets the light one.
            views.setImageViewResource(
                    com.bratedex.eyecare.R.id.closeButton,
                    Intrinsics.areEqual("darkGrey", assetColor) ? com.bratedex.eyecare.R.drawable.moe_rich_push_dark_cross
                            : com.bratedex.eyecare.R.drawable.moe_rich_push_light_cross
            );
            views.setViewVisibility(
                    com.bratedex.eyecare.R.id.closeButton,
                    View.VISIBLE
            );
            // Uses the caller's builder, not the fresh one created for app info below.
            builder.addCloseAction(views, context, metaData);
        }
        TemplateStyle style = template.headerStyle;
        if (showAppInfo) {
            views.setViewVisibility(com.bratedex.eyecare.R.id.appInfo, View.VISIBLE);
            // The small icon comes from the SDK's push configuration, not from the template.
            views.setImageViewResource(com.bratedex.eyecare.R.id.smallIcon, sdkInstance.initConfig.push.meta.smallIcon);
            // A separate ImageBannerViewBuilder is made from the SDK instance for the app info and
            // header style calls.
            ImageBannerViewBuilder imageBannerViewBuilder = new ImageBannerViewBuilder(sdkInstance);
            imageBannerViewBuilder.prepareAppInfo(context, views);
            views.setTextViewText(com.razorpay.R.id.time, AppUtils.getFormattedTime());
            views.setTextViewText(com.bratedex.eyecare.R.id.appName, AppUtils.getAppName(context));
            imageBannerViewBuilder.applyHeaderStyle(views, style);
            // Same darkGrey rule as the close button, but areEqual accepts a null asset color here
            // and falls back to the light separator.
            views.setImageViewResource(
                    com.bratedex.eyecare.R.id.separatorTime,
                    Intrinsics.areEqual(template.assetColor, "darkGrey") ? com.bratedex.eyecare.R.drawable.moe_rich_push_dark_separator
                            : com.bratedex.eyecare.R.drawable.moe_rich_push_light_separator
            );
        }
    }

    /**
     * Sets how many lines the message view may use, then applies the template text. With no
     * expanded payload it returns before touching the views, so the layout keeps its own line
     * settings and gets no text from here.
     */
    public final void setMessageLines(Template template, RemoteViews remoteViews, ImageBannerViewBuilder imageBannerViewBuilder, boolean useSingleLine) {
        TemplatePayload templatePayload = template.expandedTemplate;
        if (templatePayload == null) {
            return;
        }
        // Single-line mode needs both a non-empty card list and the caller's request; for example,
        // cards present with useSingleLine false take the multi-line branch.
        if (!templatePayload.cards.isEmpty() && useSingleLine) {
            remoteViews.setBoolean(com.razorpay.R.id.message, "setSingleLine", true);
            remoteViews.setInt(com.razorpay.R.id.message, "setMaxLines", 1);
        } else {
            boolean bl = !template.expandedTemplate.actionButtons.isEmpty();
            remoteViews.setBoolean(com.razorpay.R.id.message, "setSingleLine", false);
            // Any action button lowers the cap from 13 to 10 lines: two buttons give
            // setMaxLines(10), an empty list gives 13.
            remoteViews.setInt(com.razorpay.R.id.message, "setMaxLines", bl ? 10 : 13);
        }
        imageBannerViewBuilder.setTemplateText(context, remoteViews, template, metaData);
    }

    /**
     * Returns true only on full success. It returns false when the expanded payload is not an
     * ImageBannerPayload, has no cards, lacks an id 0 image widget in its first card, or the image
     * download yields null; any throwable is logged and also becomes false.
     */
    public final boolean buildExpandedView() {
        try {
            var logger = sdkInstance.logger;
            ImageBannerLogTask logTask = new ImageBannerLogTask(this, 4);
            // The lambda, not a string, is passed, so the message text is built only if the logger
            // invokes it.
            Loggers.log(logger, 0, logTask, 3);

            var expandedTemplate = template.expandedTemplate;
            // A null expanded template also fails instanceof, so the method returns false before
            // any cast.
            boolean isImageBanner = expandedTemplate instanceof ImageBannerPayload;
            if (!isImageBanner) {
                return false;
            }
            logger = sdkInstance.logger;
            var payloadLogger = new ExpandedImageBannerLogger(this, expandedTemplate, 1);
            Loggers.log(logger, 0, payloadLogger, 3);

            var imageBannerPayload = (ImageBannerPayload) expandedTemplate;
            var cardList = imageBannerPayload.cards;
            var cards = cardList;
            // Checking emptiness first means an empty list returns false instead of throwing on
            // get(0).
            if (cards.isEmpty()) {
                return false;
            }
            // Only the first card is used; any further cards are ignored by the rest of this
            // method.
            Card card = (Card) imageBannerPayload.cards.get(0);
            Intrinsics.checkNotNullParameter(sdkInstance.logger, "logger");
            Intrinsics.checkNotNullParameter(card, "card");
            // the card needs at least one image widget with id 0
            Iterator iterator = card.widgets.iterator();
            // Stops at the first match; a widget with id 0 but type "text" does not satisfy the
            // check, nor does an image widget with any other id.
            boolean hasImage = false;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Widget w = (Widget) iterator.next();
                if (w.id == 0) {
                    String str = w.type;
                    if (Intrinsics.areEqual("image", str)) {
                        hasImage = true;
                        break;
                    }
                }
            }
            // This return comes before any layout is inflated, so a failed check leaves no partial
            // views.
            if (!hasImage) {
                return false;
            }
            boolean showDismissActionButton = metaData.payload.addOnFeatures.showDismissButton;
            Template template = this.template;
            ImageBannerViewBuilder imageBannerViewBuilder = new ImageBannerViewBuilder(sdkInstance);
            ImageBannerViewBuilder builder = imageBannerViewBuilder;
            // The layout with text views is always used here; the dismiss flag picks the
            // with-dismiss variant on newer platforms, while selectByManufacturer decides on older
            // ones.
            RemoteViews expandedImageBannerText = buildExpandedImageBannerText(showDismissActionButton);
            RemoteViews remoteViews = expandedImageBannerText;
            // Layout style is applied to the expanded root view before any header or widget
            // content is set.
            imageBannerViewBuilder.applyLayoutStyle(imageBannerPayload.layoutStyle, expandedImageBannerText, com.bratedex.eyecare.R.id.expandedRootView);
            boolean isAtLeastS = AppUtils.isAtLeastS();
            // On older platforms the header is filled inside the layout by populateHeader,
            // honoring the payload's showHeader flag; on newer ones only the decorated style and
            // close action are applied, and only when dismiss is enabled.
            if (!isAtLeastS) {
                boolean showAppInfo = imageBannerPayload.showHeader;
                populateHeader(builder, remoteViews, showAppInfo);
            } else {
                metaData.notificationBuilder.m("");
                if (metaData.payload.addOnFeatures.showDismissButton) {
                    isAtLeastS = AppUtils.isAtLeastS();
                    // The decorated style comes from the template and is applied before the close
                    // action is wired.
                    builder.applyDecoratedStyle(remoteViews, template.decoratedStyle, isAtLeastS);
                    builder.addCloseAction(remoteViews, this.context, this.metaData);
                }
            }
            var widgetList = card.widgets;
            // Every widget of the first card is visited in order, so a later widget with the same
            // id overwrites what an earlier one set on that view.
            for (Widget widget : (List<Widget>) widgetList) {
                int imageId = 0;
                int viewId = 0;
                // An id 0 widget not typed "image" falls into the same id 1 and id 2 text checks
                // as the outer else, where id 0 can never match, so it only logs a warning.
                if (widget.id == 0) {
                    String type = widget.type;
                    if (Intrinsics.areEqual("image", type)) {
                        Context tmpContext = context;
                        MetaData tmpMetaData = metaData;
                        Template tmpTemplate = template;
                        ImageWidget imageWidget = (ImageWidget) widget;
                        String url = imageWidget.content;
                        // A null bitmap makes the whole method return false even though the layout
                        // and header may already be filled; those views are then never stored.
                        Bitmap bitmap = ImageUtils.downloadBitmap(url);
                        boolean flag = true;
                        if (bitmap == null) {
                            flag = false;
                        } else {
                            // On newer platforms CENTER_CROP targets centerCropImage after
                            // prepareCenterCrop is called on it, while any other scale type goes
                            // to centerInsideImage; older platforms always use imageBanner.
                            if (AppUtils.isAtLeastS()) {
                                var scaleType = imageWidget.scaleType;
                                if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                                    var viewBuilder = builder;
                                    var instance = remoteViews;
                                    int centerCropImage = com.bratedex.eyecare.R.id.centerCropImage;
                                    ImageBannerViewBuilder.prepareCenterCrop(viewBuilder, instance, centerCropImage);
                                    imageId = com.bratedex.eyecare.R.id.centerCropImage;
                                } else {
                                    imageId = com.bratedex.eyecare.R.id.centerInsideImage;
                                }
                            } else {
                                imageId = com.bratedex.eyecare.R.id.imageBanner;
                            }
                            // The bitmap is set and made visible on the chosen view, then that
                            // same view id gets the image click action built from the widget and
                            // card.
                            remoteViews.setImageViewBitmap(imageId, bitmap);
                            remoteViews.setViewVisibility(imageId, View.VISIBLE);
                            var imageViewBuilder = builder;
                            int targetImageId = imageId;
                            ImageBannerViewBuilder.addImageAction(imageViewBuilder, tmpContext, tmpMetaData, tmpTemplate, remoteViews, imageWidget, card, targetImageId);
                        }
                        // Leaves the loop and the method at once; later widgets are not processed.
                        if (!flag) {
                            return false;
                        }
                    } else {
                        boolean isText = widget.id == 1;
                        String str2 = widget.type;
                        boolean isTextEqual = Intrinsics.areEqual("text", str2);
                        if (isText && isTextEqual) {
                            String text = widget.content;
                            // Blank or whitespace-only content is skipped, so the header view
                            // keeps the visibility its layout gives it.
                            if (!StringsKt.isBlank(text)) {
                                String str = widget.content;
                                Intrinsics.checkNotNullParameter(str, "string");
                                Spanned spanned = e_2.c(str);
                                Intrinsics.checkNotNullExpressionValue(spanned, "fromHtml(string, HtmlCom\u2026t.FROM_HTML_MODE_COMPACT)");
                                var headerSpanned = spanned;
                                remoteViews.setTextViewText(com.bratedex.eyecare.R.id.headerText, headerSpanned);
                                viewId = com.bratedex.eyecare.R.id.headerText;
                                remoteViews.setViewVisibility(viewId, View.VISIBLE);
                            }
                        } else {
                            isText = widget.id == 2;
                            str2 = widget.type;
                            isTextEqual = Intrinsics.areEqual("text", str2);
                            if (isText && isTextEqual) {
                                String text = widget.content;
                                if (!StringsKt.isBlank(text)) {
                                    String str = widget.content;
                                    Intrinsics.checkNotNullParameter(str, "string");
                                    Spanned spanned = e_2.c(str);
                                    Intrinsics.checkNotNullExpressionValue(spanned, "fromHtml(string, HtmlCom\u2026t.FROM_HTML_MODE_COMPACT)");
                                    var messageSpanned = spanned;
                                    remoteViews.setTextViewText(com.bratedex.eyecare.R.id.messageText, messageSpanned);
                                    viewId = com.bratedex.eyecare.R.id.messageText;
                                    remoteViews.setViewVisibility(viewId, View.VISIBLE);
                                }
                            } else {
                                // A widget matching none of the image, id 1 text or id 2 text
                                // cases is not rendered; a warning is logged and the loop moves
                                // on.
                                var warnLogger = sdkInstance.logger;
                                var warnTask = new ImageBannerLogTask(this, 5);
                                Loggers.log(warnLogger, 2, warnTask, 2);
                            }
                        }
                    }
                } else {
                    // Same text handling as the id 0 branch: id 1 text fills headerText, id 2 text
                    // fills messageText, anything else logs a warning. E.g. {id 2, "text", "Sale"}
                    // shows messageText with that content.
                    boolean isText = widget.id == 1;
                    String str2 = widget.type;
                    boolean isTextEqual = Intrinsics.areEqual("text", str2);
                    if (isText && isTextEqual) {
                        String text = widget.content;
                        if (!StringsKt.isBlank(text)) {
                            String str = widget.content;
                            Intrinsics.checkNotNullParameter(str, "string");
                            Spanned spanned = e_2.c(str);
                            Intrinsics.checkNotNullExpressionValue(spanned, "fromHtml(string, HtmlCom\u2026t.FROM_HTML_MODE_COMPACT)");
                            var headerSpanned = spanned;
                            remoteViews.setTextViewText(com.bratedex.eyecare.R.id.headerText, headerSpanned);
                            viewId = com.bratedex.eyecare.R.id.headerText;
                            remoteViews.setViewVisibility(viewId, View.VISIBLE);
                        }
                    } else {
                        isText = widget.id == 2;
                        str2 = widget.type;
                        isTextEqual = Intrinsics.areEqual("text", str2);
                        if (isText && isTextEqual) {
                            String text = widget.content;
                            if (!StringsKt.isBlank(text)) {
                                String str = widget.content;
                                Intrinsics.checkNotNullParameter(str, "string");
                                Spanned spanned = e_2.c(str);
                                Intrinsics.checkNotNullExpressionValue(spanned, "fromHtml(string, HtmlCom\u2026t.FROM_HTML_MODE_COMPACT)");
                                var messageSpanned = spanned;
                                remoteViews.setTextViewText(com.bratedex.eyecare.R.id.messageText, messageSpanned);
                                viewId = com.bratedex.eyecare.R.id.messageText;
                                remoteViews.setViewVisibility(viewId, View.VISIBLE);
                            }
                        } else {
                            var warnLogger = sdkInstance.logger;
                            var warnTask = new ImageBannerLogTask(this, 5);
                            Loggers.log(warnLogger, 2, warnTask, 2);
                        }
                    }
                }
            }

            var view = this.template;
            // The click on the whole expanded root is attached only after all widgets are
            // processed, using the template and metadata.
            imageBannerViewBuilder.addRootAction(this.context, remoteViews, com.bratedex.eyecare.R.id.expandedRootView, view, this.metaData);

            // Reached only after every widget succeeded, so any earlier false return or exception
            // leaves this field unchanged by this method.
            this.metaData.notificationBuilder.w = remoteViews;
            return true;
        } catch (Throwable throwable) {
            sdkInstance.logger.log(1, throwable, new ImageBannerLogTask(this, 6));
            return false;
        }
    }

    /**
     * Picks the collapsed image banner layout in three tiers: the decorated style when
     * isAtLeastS() holds, a device-chosen pair from API 23, and a separate layout below API 23.
     */
    public final RemoteViews buildCollapsedImageBanner() {
        if (AppUtils.isAtLeastS()) {
            return new RemoteViews(context.getPackageName(), com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_collapsed_layout_decorated_style);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(),
                    AppUtils.selectByManufacturer(
                            com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_collapsed,
                            com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_collapsed_layout_big,
                            sdkInstance)
            );
            return remoteViews;
        } else {
            int i = com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_collapsed_below_m;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), i);
            return remoteViews;
        }
    }

    /**
     * Same three platform tiers as buildCollapsedImageBanner, for the stylized basic template.
     */
    public final RemoteViews buildCollapsedStylizedBasic() {
        if (AppUtils.isAtLeastS()) {
            return new RemoteViews(
                    context.getPackageName(),
                    com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_collapsed_layout_decorated_style
            );
        }
        if (Build.VERSION.SDK_INT >= 23) {
            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(),
                    AppUtils.selectByManufacturer(
                            com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_collapsed,
                            com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_collapsed_layout_big, sdkInstance
                    )
            );
            return remoteViews;
        } else {
            int i = com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_collapsed_below_m;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), i);
            return remoteViews;
        }
    }

    /**
     * Returns an expanded image banner layout without text views; includeDismiss matters only when
     * isAtLeastS() holds, and unlike the collapsed builders there is no separate layout below API
     * 23.
     */
    public final RemoteViews buildExpandedImageBanner(boolean includeDismiss) {
        if (AppUtils.isAtLeastS()) {
            if (includeDismiss) {
                return new RemoteViews(context.getPackageName(), com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_expanded_layout_decorated_style_with_dismiss);
            } else {
                return new RemoteViews(context.getPackageName(), com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_expanded_layout_decorated_style);
            }
        }
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                AppUtils.selectByManufacturer(
                        com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_expanded,
                        com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_expanded_layout_big,
                        sdkInstance
                )
        );
        return remoteViews;
    }

    /**
     * Counterpart of buildExpandedImageBanner with text views, and the one buildExpandedView
     * inflates; it follows the same includeDismiss and platform rules.
     */
    public final RemoteViews buildExpandedImageBannerText(boolean includeDismiss) {
        if (AppUtils.isAtLeastS()) {
            if (includeDismiss) {
                return new RemoteViews(
                        context.getPackageName(),
                        com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_text_expanded_layout_decorated_style_with_dismiss
                );
            }
            return new RemoteViews(
                    context.getPackageName(),
                    com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_text_expanded_layout_decorated_style
            );
        }
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                AppUtils.selectByManufacturer(
                        com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_text_expanded,
                        com.bratedex.eyecare.R.layout.moe_rich_push_image_banner_text_expanded_layout_big, sdkInstance
                )
        );
        return remoteViews;
    }

    /**
     * When isAtLeastS() holds, either flag selects the with-action-button layout; otherwise only
     * includeActionButton counts. E.g. (false, true) gives the with-action-button layout on newer
     * platforms but the without one on older platforms.
     */
    public final RemoteViews buildBigPictureStylizedBasic(boolean includeActionButton, boolean includeDismiss) {
        if (AppUtils.isAtLeastS()) {
            if (!includeActionButton && !includeDismiss) {
                return new RemoteViews(
                        context.getPackageName(),
                        com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_big_picture_without_action_button_decorated_style
                );
            }
            return new RemoteViews(
                    context.getPackageName(),
                    com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_big_picture_with_action_button_decorated_style
            );
        }
        if (includeActionButton) {
            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(),
                    AppUtils.selectByManufacturer(
                            com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_big_picture_with_action_button,
                            com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_big_picture_with_action_button_layout_big,
                            sdkInstance
                    )
            );
            return remoteViews;
        }
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                AppUtils.selectByManufacturer(
                        com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_big_picture_without_action_button,
                        com.bratedex.eyecare.R.layout.moe_rich_push_stylized_basic_big_picture_without_action_button_layout_big,
                        sdkInstance
                )
        );
        return remoteViews;
    }

}
