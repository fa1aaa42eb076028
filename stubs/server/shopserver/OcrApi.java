package shopserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for the OCR cloud (com.gardanex.*), paths under /rt/ws/v1/. Image recognition answers
 * {"code":"0","result":text} with the text Debian's tesseract reads from the posted "image"
 * (tables as json: one array entry per line); HTTP 500 when it reads nothing. Handwriting
 * (hand/..., formula/hand/...) and face (face/...) answer {"code":"0","result":"ok"} when the
 * request holds its data, hand/... Base64-encoded. A missing or empty image/data gives
 * {"code":"1","result":"empty <field>"}.
 */
public class OcrApi implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject request = JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] fields = path.contains("/121/") ? new String[] {"templateImage", "targetImage"}
                : path.contains("/faceid/") ? new String[] {"idcardImage", "faceImage"}
                : path.contains("/hand/") || path.contains("/face/") ? new String[] {"data"} : new String[] {"image"};
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        answer.put("result", "ok");
        for (String field : fields) {
            if (request.getString(field) == null || request.getString(field).isEmpty()) {
                answer.put("code", "1");
                answer.put("result", "empty " + field);
            }
        }
        if (fields[0].equals("image") && answer.getString("code").equals("0")) {
            String text = tesseract(Base64.getMimeDecoder().decode(request.getString("image")));
            if (text.isEmpty()) {
                send(exchange, 500, "nothing recognised");
                return;
            }
            answer.put("result", path.contains("json/") ? Arrays.asList(text.split("\n")) : text);
        }
        String body = answer.toJSONString();
        send(exchange, 200, path.startsWith("/rt/ws/v1/hand/") ? Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)) : body);
    }

    /** The text tesseract reads from the image, blank lines dropped; "" when it reads none or fails. */
    private static String tesseract(byte[] image) throws IOException {
        File file = File.createTempFile("ocr", ".jpg");
        try {
            Files.write(file.toPath(), image);
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "stdout", "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // One OpenMP thread: on a busy machine its spinning threads keep a read past the client's timeout.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return process.waitFor() == 0 ? text.replaceAll("\\s*\n+", "\n").trim() : "";
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
