package com.gardanex;

import com.caldevik.bp.ShopTest;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * README example: reads a vehicle card image (-Dimage=FILE, else one drawn here) with the OCR
 * client against the server stand-in and prints the answer.
 */
public class OcrExample extends ShopTest {

    @Test
    public void run() throws IOException {
        String image = System.getProperty("image", image("LSVAB4180E2123456"));
        System.out.println(new CloudOcrClient(RuntimeEnvironment.getApplication(), "demo-key").vehicleCardLanguage(image));
    }

    /** A PNG file with the lines drawn black on white, 48 px letters. */
    static String image(String... lines) throws IOException {
        return image(960, 80 + 80 * lines.length, lines);
    }

    static String image(int width, int height, String... lines) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 30, 90 + 80 * i);
        }
        File file = File.createTempFile("ocr", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
