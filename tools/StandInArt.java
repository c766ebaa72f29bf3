/*
 * Writes the stand-in art of src/main/res, run by hand from the project's root:
 *   java tools/StandInArt.java
 *
 * The first commit holds no images. Each image the app names is one solid shape here, in a colour
 * that tells it from its neighbours: an XML <shape> (with the size the image would have) where the
 * code only shows it, and a small one-colour PNG where code decodes it as a bitmap (BitmapFactory,
 * or Glide loading the resource id). A control's states get shapes or colours of their own.
 */

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

/**
 * Each run rewrites every file listed in main, so hand edits to these images are lost; images not
 * listed here are left alone.
 */
public class StandInArt {

    /**
     * This path is relative to the working directory. Files.write and ImageIO.write create no
     * folders, so res/mipmap and res/drawable must exist before a run.
     */
    private static final Path RES = Paths.get("src/main/res");

    /**
     * A name must be a valid Android resource name (lowercase letters, digits, underscores). If a
     * name is listed twice, the later call replaces the earlier file.
     */
    public static void main(String[] args) throws IOException {
        // sort and fold arrows: up is round, down is square; grey when off, red when on
        art("ic_arrow_up_grey", "mipmap", "oval", "#9E9E9E", 10, 10, 0);
        art("ic_arrow_down_grey", "mipmap", "rectangle", "#9E9E9E", 10, 10, 0);
        art("ic_arrow_up_red", "mipmap", "oval", "#FF3445", 10, 10, 0);
        art("ic_arrow_down_red", "mipmap", "rectangle", "#FF3445", 10, 10, 0);
        art("ic_arrow_white_up", "mipmap", "oval", "#FFFFFF", 12, 12, 0);
        art("ic_arrow_white_down", "mipmap", "rectangle", "#FFFFFF", 12, 12, 0);
        art("ic_command_more_top", "mipmap", "oval", "#757575", 16, 16, 0);
        art("ic_command_more_down", "mipmap", "rectangle", "#757575", 16, 16, 2);
        art("ic_triangle_0", "mipmap", "rectangle", "#BDBDBD", 8, 8, 0);
        art("ic_triangle_1", "mipmap", "oval", "#FF3445", 8, 8, 0);
        art("ic_triangle_2", "mipmap", "rectangle", "#FF3445", 8, 8, 0);
        art("ic_triangle_normal", "mipmap", "rectangle", "#BDBDBD", 8, 8, 0);
        art("ic_triangle_up", "mipmap", "oval", "#FF3445", 8, 8, 0);
        art("ic_triangle_down", "mipmap", "rectangle", "#4A90E2", 8, 8, 0);
        // title bar and header buttons
        art("ic_arrow_left_bold_black", "mipmap", "rectangle", "#333333", 20, 20, 4);
        art("ic_home_scan_qrcode", "mipmap", "rectangle", "#0083FF", 22, 22, 2);
        art("ic_inform_new", "mipmap", "oval", "#333333", 20, 20, 0);
        art("ic_home_msg_white", "mipmap", "oval", "#FFFFFF", 20, 20, 0);
        art("ic_arrow_refresh_home", "mipmap", "oval", "#4A90E2", 14, 14, 0);
        art("ic_refresh_loading", "mipmap", "oval", "#FF9445", 18, 18, 0);
        art("ic_tick_red", "mipmap", "oval", "#FF3445", 14, 14, 0);
        art("ic_tick_white", "mipmap", "oval", "#FFFFFF", 14, 14, 0);
        art("ic_change_referrer_hint2", "mipmap", "oval", "#FF9445", 14, 14, 0);
        // tab bar: a pale shape when not chosen, the same shape in full colour when chosen
        art("ic_tab_home_0", "mipmap", "rectangle", "#FFCDD2", 24, 24, 4);
        art("ic_tab_home_1", "mipmap", "rectangle", "#E53935", 24, 24, 4);
        art("ic_tab_burst_0", "mipmap", "oval", "#FFE0B2", 24, 24, 0);
        art("ic_tab_burst_1", "mipmap", "oval", "#FB8C00", 24, 24, 0);
        art("ic_tab_invite_0", "mipmap", "rectangle", "#E1BEE7", 24, 24, 12);
        art("ic_tab_invite_1", "mipmap", "rectangle", "#8E24AA", 24, 24, 12);
        art("ic_tab_fans_circle_0", "mipmap", "oval", "#B2DFDB", 24, 24, 0);
        art("ic_tab_fans_circle_1", "mipmap", "oval", "#00897B", 24, 24, 0);
        art("ic_tab_community_0", "mipmap", "rectangle", "#BBDEFB", 24, 24, 8);
        art("ic_tab_community_1", "mipmap", "rectangle", "#1E88E5", 24, 24, 8);
        art("ic_tab_my_0", "mipmap", "oval", "#C8E6C9", 24, 24, 0);
        art("ic_tab_my_1", "mipmap", "oval", "#43A047", 24, 24, 0);
        art("ic_tab_classify_0", "mipmap", "rectangle", "#D7CCC8", 24, 24, 0);
        art("ic_tab_classify_1", "mipmap", "rectangle", "#6D4C41", 24, 24, 0);
        // platform marks before goods titles, one colour each
        art("ic_shop_taobao", "mipmap", "rectangle", "#FF6D00", 28, 14, 3);
        art("ic_shop_tmall", "mipmap", "rectangle", "#D50000", 28, 14, 3);
        art("ic_shop_jd", "mipmap", "rectangle", "#6A1B9A", 28, 14, 3);
        art("ic_shop_pdd", "mipmap", "rectangle", "#E91E63", 28, 14, 3);
        art("ic_shop_vip", "mipmap", "rectangle", "#00897B", 28, 14, 3);
        art("ic_shop_douyin", "mipmap", "rectangle", "#212121", 28, 14, 3);
        art("ic_shop_kuaishou", "mipmap", "rectangle", "#FFB300", 28, 14, 3);
        art("ic_shop_xianyu", "mipmap", "rectangle", "#43A047", 28, 14, 3);
        art("ic_shop_1688", "mipmap", "rectangle", "#1E88E5", 28, 14, 3);
        // people, roles and marks
        art("ic_bfb_member", "mipmap", "oval", "#F48FB1", 48, 48, 0);
        art("ic_member_def", "mipmap", "oval", "#B39DDB", 40, 40, 0);
        art("ic_setting_invite_avatar", "mipmap", "oval", "#A5D6A7", 48, 48, 0);
        art("ic_faddish_goods_title", "mipmap", "oval", "#FFAB91", 32, 32, 0);
        art("ic_indirect_user", "mipmap", "oval", "#7E57C2", 20, 20, 0);
        art("ic_profit_team_service", "mipmap", "rectangle", "#4A90E2", 20, 20, 4);
        art("ic_profit_team_vip", "mipmap", "rectangle", "#FFAD44", 20, 20, 4);
        art("ic_profit_team_user", "mipmap", "rectangle", "#9E9E9E", 20, 20, 4);
        art("ic_bfb_friend", "mipmap", "rectangle", "#4A90E2", 36, 16, 8);
        art("ic_bfb_super_friend", "mipmap", "rectangle", "#FFAD44", 36, 16, 8);
        art("ic_team1_valided", "mipmap", "rectangle", "#43A047", 40, 16, 8);
        art("ic_team2_invalid", "mipmap", "rectangle", "#BDBDBD", 40, 16, 8);
        art("ic_income_platform_default", "mipmap", "oval", "#FFAD44", 32, 32, 0);
        art("ic_team_wechat_holder", "mipmap", "rectangle", "#C8E6C9", 120, 120, 0);
        art("img_start_login_qq", "mipmap", "oval", "#12B7F5", 44, 44, 0);
        art("img_logo_45x45", "mipmap", "rectangle", "#FF3445", 45, 45, 8);
        // labels: white text on them
        art("img_bg_copy_title", "mipmap", "rectangle", "#3F3F40", 80, 35, 4);
        art("img_bg_label_dou_video1", "mipmap", "rectangle", "#E53935", 48, 20, 10);
        art("img_bg_label_dou_video2", "mipmap", "rectangle", "#EF6C00", 48, 20, 10);
        art("img_bg_label_dou_video3", "mipmap", "rectangle", "#6A1B9A", 48, 20, 10);
        // video controls
        art("img_video_play", "mipmap", "oval", "#43A047", 48, 48, 0);
        art("img_video_pause", "mipmap", "rectangle", "#FF3445", 48, 48, 6);
        art("img_video_replay", "mipmap", "oval", "#1E88E5", 48, 48, 0);
        // pictures that a loaded image replaces, and the empty list's picture
        art("img_holder_square", "mipmap", "rectangle", "#CFD8DC", 100, 100, 0);
        art("img_holder_square_corners_10", "mipmap", "rectangle", "#DCEDC8", 100, 100, 10);
        art("img_holder_horizontal_corners_10", "mipmap", "rectangle", "#BBDEFB", 160, 90, 10);
        art("img_holder_vertical_corners_10", "mipmap", "rectangle", "#FFE0B2", 90, 160, 10);
        art("img_holder_banner", "mipmap", "rectangle", "#FFCCBC", 345, 140, 0);
        art("img_holder_msg_activity", "mipmap", "rectangle", "#C5CAE9", 345, 150, 0);
        art("img_holder_promotion_big", "mipmap", "rectangle", "#F8BBD0", 300, 400, 0);
        art("img_no_data", "mipmap", "rectangle", "#B0BEC5", 120, 120, 8);
        art("load_failed", "drawable", "rectangle", "#BCAAA4", 100, 100, 0);
        art("img_guide_1", "drawable", "rectangle", "#FFCDD2", 360, 720, 0);
        art("img_guide_2", "drawable", "rectangle", "#C8E6C9", 360, 720, 0);
        art("img_guide_3", "drawable", "rectangle", "#BBDEFB", 360, 720, 0);
        // decoded as bitmaps: BitmapFactory (the QR code's logo) and Glide loading the resource id
        art("ic_share_login_logo", "mipmap", "png", "#FF3445", 48, 48, 0);
        art("img_banner_bg", "mipmap", "png", "#FF8A65", 75, 40, 0);
        art("img_home_douquan_more", "mipmap", "png", "#FFAB91", 50, 188, 0);
        art("img_my_apps_find_order1", "mipmap", "png", "#81C784", 44, 44, 0);
        art("img_my_apps_auth1", "mipmap", "png", "#FFB74D", 44, 44, 0);
        art("img_my_apps_browse_history1", "mipmap", "png", "#64B5F6", 44, 44, 0);
        art("img_my_apps_quick_login1", "mipmap", "png", "#BA68C8", 44, 44, 0);
        // the web page's load progress: the bar's level shows the part loaded
        Files.write(RES.resolve("drawable/color_progressbar.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<clip xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
                + "    android:clipOrientation=\"horizontal\"\n"
                + "    android:gravity=\"start\">\n"
                + "    <shape android:shape=\"rectangle\">\n"
                + "        <solid android:color=\"#FF3445\" />\n"
                + "    </shape>\n"
                + "</clip>\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One image: shape "rectangle" or "oval" of width x height dp with corners of that radius, or
     * "png": a PNG of width x height pixels.
     */
    private static void art(String name, String folder, String shape, String colour, int width, int height, int corners)
            throws IOException {
        Path xml = RES.resolve(folder + "/" + name + ".xml");
        Path png = RES.resolve(folder + "/" + name + ".png");
        // Both kinds are deleted first because Android fails the build when one folder holds both
        // name.xml and name.png. An entry switched between a shape and "png" would otherwise leave
        // its old file behind.
        Files.deleteIfExists(xml);
        Files.deleteIfExists(png);
        // Any other value is written as-is into android:shape, so it must be a shape that
        // GradientDrawable accepts, such as rectangle or oval.
        if (shape.equals("png")) {
            // TYPE_INT_RGB has no alpha, so the PNG is fully opaque. A new image starts all black,
            // hence the fill loop; for example, 75 x 40 sets 3000 pixels.
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            // Color.decode reads the string as a hex int, so only #RRGGBB fits here. An alpha byte
            // is never kept, and an eight-digit value from #80000000 up throws
            // NumberFormatException.
            int rgb = Color.decode(colour).getRGB();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            // Sizes here are pixels. Android takes a file in an unqualified folder as baseline
            // density and scales it, so 48 px shows at about 48 dp.
            ImageIO.write(image, "png", png.toFile());
            return;
        }
        // A radius of 0 leaves the corners element out. Android applies the radius only to
        // rectangles.
        String radius = corners == 0 ? "" : "\n    <corners android:radius=\"" + corners + "dp\" />";
        // The size element sets the drawable's intrinsic size, so a wrap_content view shows it at
        // width x height dp, for example 28 x 14 for the shop marks. Files.write truncates an
        // existing file.
        Files.write(xml, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<shape xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
                + "    android:shape=\"" + shape + "\">\n"
                + "    <solid android:color=\"" + colour + "\" />" + radius + "\n"
                + "    <size android:width=\"" + width + "dp\" android:height=\"" + height + "dp\" />\n"
                + "</shape>\n").getBytes(StandardCharsets.UTF_8));
    }
}
