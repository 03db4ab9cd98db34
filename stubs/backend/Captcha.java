// Stand-in for the backend's image captcha (api-uias/validata/code/{deviceId}): draws a code into a
// GIF with a built-in 5x7 digit font, so no system font is needed (headless hosts often have none).
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Captcha {

    static final int WIDTH = 100;
    static final int HEIGHT = 40;
    private static final int SCALE = 4;

    /** Rows of the digits 0-9, five bits wide, top row first. */
    private static final int[][] DIGITS = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E},
            {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F},
            {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02},
            {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E},
            {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E},
            {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C},
    };

    private Captcha() {
    }

    /** A GIF showing the digits of code on a light background with a little noise. */
    static byte[] gif(String code, Random random) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        fill(image, 0, 0, WIDTH, HEIGHT, 0xF2F4F7);
        for (int i = 0; i < 60; i++) {
            image.setRGB(random.nextInt(WIDTH), random.nextInt(HEIGHT), 0x9AA5B1);
        }
        int x = 8;
        for (int i = 0; i < code.length(); i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            int y = 4 + random.nextInt(HEIGHT - 7 * SCALE - 6);
            int color = 0x1F3A93 + random.nextInt(0x40) * 0x10000;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((rows[row] & (0x10 >> col)) != 0) {
                        fill(image, x + col * SCALE, y + row * SCALE, SCALE, SCALE, color);
                    }
                }
            }
            x += 5 * SCALE + 2;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, "gif", out)) {
                throw new IllegalStateException("no GIF writer");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void fill(BufferedImage image, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < Math.min(x + w, WIDTH); i++) {
            for (int j = y; j < Math.min(y + h, HEIGHT); j++) {
                image.setRGB(i, j, rgb);
            }
        }
    }
}
