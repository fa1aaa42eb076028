/*
 * Runs each CloudOcrClient recognition method against the test server and reads the answer JSON.
 * Inputs come either as file paths from OcrExample.image, as Bitmaps decoded from those files, or
 * as noise PNGs sized to hit the face checks. Successful calls are compared on the result field,
 * and rejected inputs on the code field against ErrorCode values.
 */
package com.gardanex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.caldevik.bp.ShopTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import static com.gardanex.OcrExample.image;
import static org.junit.Assert.assertEquals;

public class CloudOcrClientTest extends ShopTest {
    /**
     * One client with a key is shared by all tests; errors builds its own client with a null key.
     */
    private final CloudOcrClient client = new CloudOcrClient(RuntimeEnvironment.getApplication(), "key");

    /**
     * For client methods that take a Bitmap, not a path: the drawn PNG is decoded through
     * BitmapFactory.
     */
    private static Bitmap bitmap(String... lines) throws IOException {
        return BitmapFactory.decodeFile(image(lines));
    }

    private static String result(String json) {
        return JSON.parseObject(json).getString("result");
    }

    /**
     * getIntValue yields 0 when the answer has no code field, so a mismatch shows up as 0.
     */
    private static int code(String json) {
        return JSON.parseObject(json).getIntValue("code");
    }

    /** A PNG of random pixels, about 3 bytes a pixel: a face file of the given size. */
    private static String noise(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seed 1 makes every run write the same pixels, so file sizes are stable.
        Random random = new Random(1);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, random.nextInt());
        File file = File.createTempFile("face", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void vehicleCard() throws IOException {
        assertEquals("LSVAB4180E2123456", result(client.vehicleCardLanguage(image("LSVAB4180E2123456"))));
    }

    @Test
    public void idCard() throws IOException {
        assertEquals("ZHANG SAN", result(client.idCardLanguage4Https(bitmap("ZHANG SAN"))));
    }

    @Test
    public void driverCard() throws IOException {
        assertEquals("DRIVER 2049", result(client.driverCardCropLanguage(image("DRIVER 2049"))));
    }

    @Test
    public void bankCard() throws IOException {
        assertEquals("6222 0212 3456 7890", result(client.bankCardLanguage(bitmap("6222 0212 3456 7890"))));
    }

    @Test
    public void passport() throws IOException {
        assertEquals("PASSPORT E12345678", result(client.passportLanguage4Https(image("PASSPORT E12345678"))));
    }

    @Test
    public void businessCard() throws IOException {
        // An explicit 960x640 keeps the card above the 854x480 size mentioned in errors, so it is
        // scaled and sent.
        assertEquals("WANG WU\nSALES", result(client.cardLanguage("en", image(960, 640, "WANG WU", "SALES"))));
    }

    @Test
    public void number() throws IOException {
        assertEquals("20240815", result(client.numberRecg(bitmap("20240815"))));
    }

    @Test
    public void text() throws IOException {
        assertEquals("BRAKE PADS", result(client.textLanguage("en", bitmap("BRAKE PADS"))));
    }

    @Test
    public void table() throws IOException {
        // The table answer's result is an array of lines rather than a string, so it is compared
        // as a list.
        assertEquals(Arrays.asList("PART 12", "OIL 30"), JSON.parseObject(client.tableLanguage("json", image("PART 12", "OIL 30"))).getJSONArray("result"));
    }

    @Test
    public void formula() throws IOException {
        assertEquals("A+B=12", result(client.formulaOCRLanguage(bitmap("A+B=12"))));
    }

    @Test
    public void handwriting() {
        // Stroke data is a comma-separated string of numbers; the same string serves the line,
        // repeat and formula methods.
        assertEquals("ok", result(client.handLineLanguage("en", "10,10,40,40,-1,0")));
        assertEquals("ok", result(client.handRepeatLanguage("en", "10,10,40,40,-1,0")));
        // An empty stroke string is still sent, and the server answers "empty data" instead of the
        // client refusing it.
        assertEquals("empty data", result(client.handSingleLanguage("1", "en", "")));
        assertEquals("ok", result(client.formulaLanguage("10,10,40,40,-1,0")));
    }

    @Test
    public void face() throws IOException {
        assertEquals("ok", result(client.face2FaceLanguage(bitmap("A"), bitmap("B"))));
        assertEquals("ok", result(client.faceAgeLanguage(noise(300, 300))));
    }

    @Test
    public void errors() throws IOException {
        // A null key is rejected by the client with PARAM_HAS_NULL, checked through the code
        // field.
        assertEquals(ErrorCode.PARAM_HAS_NULL.getCode(), code(new CloudOcrClient(RuntimeEnvironment.getApplication(), null).textLanguage("en", bitmap("A"))));
        // a card below 854x480 is not scaled and gives no image data
        assertEquals(ErrorCode.IMAGE_DATA_IS_ERROE.getCode(), code(client.cardLanguage("en", image(400, 200, "A"))));
        // image("A") is a small, mostly white 960x160 file, which fails the face method's
        // data-size check.
        assertEquals(ErrorCode.IMAGE_DATA_SIZE_IS_ERROE.getCode(), code(client.faceKplLanguage(image("A"))));
        // The 200x200 noise file passes the byte check but fails on pixel size, giving a different
        // code from the line above.
        assertEquals(ErrorCode.IMAGE_SIZE_IS_ERROE.getCode(), code(client.faceKplLanguage(noise(200, 200))));
        // bitmap() with no lines is a blank 960x80 image; the client then returns an empty string,
        // not JSON.
        assertEquals("", client.textLanguage("en", bitmap())); // the server reads nothing: HTTP 500
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that does not decode gives no bitmap, as on a device
        assertEquals(ErrorCode.IMAGE_DATA_IS_ERROE.getCode(), code(client.passportLanguage("/no/such/passport.jpg")));
    }
}
