package jp.pellazo.jp_bank.fidoapp;

import android.app.Activity;
import android.view.View;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Made pictures for the camera stand-in (stubs.camera.FrameFeed), as the user holds the phone
 * upright: a light printed card on a grey table held in the screen's guide frame, its side told by
 * the mark in its upper left corner (red front, blue back; a residence card's in the upper right, a
 * My Number card's in the lower left), seen straight or at an angle (diagonal);
 * an empty table.
 */
public final class CardPictures {
    public static final int WIDTH = 360, HEIGHT = 640;

    private CardPictures() {
    }

    /**
     * Where the screen's guide frame (the card frame image) lies on the camera picture: the preview
     * shows the whole picture across its width.
     */
    public static Rectangle guide(Activity activity) {
        View preview = activity.findViewById(app.res.ViewIds.liquid_preview_view);
        View frame = activity.findViewById(app.res.ViewIds.liquid_card_frame_image_view);
        int[] p = new int[2], f = new int[2];
        preview.getLocationInWindow(p);
        frame.getLocationInWindow(f);
        float k = WIDTH / (float) preview.getWidth();
        return new Rectangle(Math.round((f[0] - p[0]) * k), Math.round((f[1] - p[1]) * k),
                Math.round(frame.getWidth() * k), Math.round(frame.getHeight() * k));
    }

    /**
     * The user holds the card's front, then the card at an angle, then its back in the guide as
     * each side's screen shows it, following the guide when it moves (the header above it differs
     * by side); before the front's guide shows the camera sees the empty table. The card is the
     * kind the screen was started for (liquid_document_type). Returns once the back is captured
     * (a My Number card's diagonal), or when a side's guide does not show within 15 s.
     */
    public static void holdCard(Activity activity, File dir) throws IOException {
        int type = activity.getIntent().getIntExtra("liquid_document_type", 0);
        String kind = type == 1 ? "mynumber-" : type == 2 ? "residence-" : "";
        app.document.capture.FlowStep[] steps = {app.document.capture.FlowStep.CARD_CAPTURE_FRONT,
                app.document.capture.FlowStep.CARD_CAPTURE_DIAGONAL, app.document.capture.FlowStep.CARD_CAPTURE_BACK,
                app.document.capture.FlowStep.VERIFY_START};
        stubs.camera.FrameFeed.play(java.util.Collections.singletonList(empty(dir)), 1);
        Rectangle[] held = {null};
        for (int i = 0; i < steps.length; i++) {
            int side = i;
            if (!AppRun.runUntil(() -> {
                AppRun.cameraStep(activity);
                Rectangle guide = guide(activity);
                if (side > 0 && !guide.equals(held[0])) {
                    held[0] = guide;
                    try {
                        File picture = side == 1 ? front(dir, kind, guide) : side == 2 ? diagonal(dir, kind, guide) : back(dir, kind, guide);
                        stubs.camera.FrameFeed.play(java.util.Collections.singletonList(picture), 1);
                    } catch (IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                }
                app.document.capture.SessionFlowController flow = app.document.capture.RepositoryHolder.instance;
                return flow != null && (flow.state.flowState.ordinal() > steps[side].ordinal() || side < 3
                        && flow.state.flowState == steps[side] && (side == 0 ? flow.state.frontProgress : side == 1 ? flow.state.diagonalProgress : flow.state.backProgress).isShowingGuide());
            }, 15000)) {
                return;
            }
            held[0] = null;
        }
    }

    /**
     * The user holds the passport's photo page in the passport screen's guide, following the guide
     * when it moves, and presses the shutter whenever it shows, until the screen ends (true) or 40 s
     * pass.
     */
    public static boolean holdPassport(Activity activity, File dir) {
        View shutter = activity.findViewById(app.res.ViewIds.liquid_take_picture_button_view);
        Rectangle[] held = {null};
        return AppRun.runUntil(() -> {
            AppRun.cameraStep(activity);
            Rectangle guide = guide(activity);
            if (!guide.equals(held[0])) {
                held[0] = guide;
                try {
                    stubs.camera.FrameFeed.play(java.util.Collections.singletonList(passportPage(dir, guide)), 1);
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            if (shutter.isShown()) {
                shutter.performClick();
            }
            return activity.isFinishing();
        }, 40000);
    }

    /** kind: "" a driver's licence, "residence-" a residence card, "mynumber-" a My Number card. */
    public static File front(File dir, String kind, Rectangle frame) throws IOException {
        return card(dir, kind + "front.png", Color.RED, false, frame);
    }

    public static File back(File dir, String kind, Rectangle frame) throws IOException {
        return card(dir, kind + "back.png", Color.BLUE, false, frame);
    }

    public static File diagonal(File dir, String kind, Rectangle frame) throws IOException {
        return card(dir, kind + "diagonal.png", Color.RED, true, frame);
    }

    /**
     * A passport held open in the guide frame (picture coordinates): its light photo page, the
     * holder's photo on the left and the two machine-readable lines along the bottom.
     */
    public static File passportPage(File dir, Rectangle frame) throws IOException {
        BufferedImage picture = table();
        Graphics2D g = picture.createGraphics();
        int width = frame.width * 9 / 10, height = frame.height * 9 / 10;
        int left = frame.x + (frame.width - width) / 2, top = frame.y + (frame.height - height) / 2;
        g.setColor(new Color(225, 230, 215));
        g.fillRect(left, top, width, height);
        g.setColor(new Color(120, 110, 100));
        g.fillRect(left + width / 20, top + height / 6, width / 4, height / 2);
        g.setColor(new Color(30, 30, 40));
        for (int y = top + height * 3 / 4; y < top + height - 6; y += 8) {
            for (int x = left + width / 20; x < left + width * 19 / 20 - 3; x += 5) {
                g.fillRect(x, y, 3, 5);
            }
        }
        g.dispose();
        return save(picture, new File(dir, "passport.png"));
    }

    public static File empty(File dir) throws IOException {
        BufferedImage picture = table();
        return save(picture, new File(dir, "empty.png"));
    }

    /**
     * A card held in the guide frame (picture coordinates), a little inside its edges; at an angle
     * it looks lower, within the middle two thirds of the guide's height where the diagonal guide
     * wants it.
     */
    static File card(File dir, String name, Color mark, boolean angled, Rectangle frame) throws IOException {
        BufferedImage picture = table();
        Graphics2D g = picture.createGraphics();
        int width = frame.width * 9 / 10, height = frame.height * (angled ? 7 : 9) / 10;
        int left = frame.x + (frame.width - width) / 2, top = frame.y + (frame.height - height) / 2;
        g.setColor(new Color(235, 235, 225));
        if (angled) {
            int inset = height / 6;
            g.fillPolygon(new Polygon(new int[]{left, left + width, left + width, left},
                    new int[]{top + inset, top, top + height, top + height - inset}, 4));
        } else {
            g.fillRect(left, top, width, height);
        }
        // the card's print: lines of small dark characters, sharp as a camera in focus shows them
        g.setColor(new Color(30, 30, 40));
        for (int y = top + height / 8; y < top + height * 7 / 8 - 6; y += 10) {
            for (int x = left + width / 12; x < left + width * 11 / 12 - 2; x += 6) {
                g.fillRect(x, y, 2, 5);
            }
        }
        g.setColor(mark);
        g.fillRect(name.startsWith("residence") ? left + width * 11 / 12 - width / 5 : left + width / 12,
                name.startsWith("mynumber") ? top + height * 3 / 5 : top + height / 5, width / 5, height / 4);
        g.dispose();
        return save(picture, new File(dir, name));
    }

    static BufferedImage table() {
        BufferedImage picture = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(95, 100, 105));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.dispose();
        return picture;
    }

    /** Written aside and then moved in place, so the camera never reads a picture half written. */
    static File save(BufferedImage picture, File file) throws IOException {
        file.getParentFile().mkdirs();
        File written = new File(file.getPath() + ".part");
        ImageIO.write(picture, "png", written);
        java.nio.file.Files.move(written.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        return file;
    }
}
