/*
 * Part of the stand-in server (see HljServer): the in-memory store, filled at start from seed.json
 * (one JSON object of tables, each an array of rows). Changes last for the rest of the run.
 */
package hljserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

public class Store {
    final JsonObject db;
    /** Text codes sent to each phone (the SMS service can't be had: the server prints them). */
    public final Map<String, String> codes = new HashMap<>();
    private int seq = 1000;

    private Store(JsonObject db) {
        this.db = db;
    }

    static Store load() {
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(table)) if (value.equals(s(o, field))) list.add(o);
        return list;
    }

    JsonObject find(String table, String field, String value) {
        List<JsonObject> list = where(table, field, value);
        return list.isEmpty() ? null : list.get(0);
    }

    JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** Adds the row under a new id and gives it back. */
    JsonObject add(String table, JsonObject row) {
        row.addProperty("id", String.valueOf(++seq));
        table(table).add(row);
        return row;
    }

    void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    String newCode(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        codes.put(phone, code);
        System.out.println("[server] text code for " + phone + ": " + code);
        return code;
    }

    boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    static String s(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    static double d(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() && !o.get(f).getAsString().isEmpty() ? o.get(f).getAsDouble() : 0;
    }

    static int i(JsonObject o, String f) {
        return (int) d(o, f);
    }

    /** Sorts goods as the lists' "types" asks: "2" most sold, "4" newest, "5" dearest, "6" cheapest first; else as they are. */
    static void sortGoods(List<JsonObject> goods, String types, ToIntFunction<JsonObject> sold) {
        switch (types) {
            case "2":
                goods.sort(Comparator.comparingInt(sold).reversed());
                break;
            case "4":
                goods.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
                break;
            case "5":
                goods.sort(Comparator.comparingDouble((JsonObject g) -> d(g, "unitPrice")).reversed());
                break;
            case "6":
                goods.sort(Comparator.comparingDouble((JsonObject g) -> d(g, "unitPrice")));
                break;
        }
    }

    /** Page number pages (0-based) of size rows. */
    static <T> List<T> page(List<T> list, String pages, int size) {
        int p = pages == null || pages.isEmpty() ? 0 : Integer.parseInt(pages);
        return new ArrayList<>(list.subList(Math.min(list.size(), p * size), Math.min(list.size(), (p + 1) * size)));
    }

    private static byte[] placeholder;

    /** The picture every seeded image path shows: one solid square. */
    static synchronized byte[] placeholder() throws Exception {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x4A90D9);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    /** A QR code of the text, black on white, as PNG. */
    static byte[] qrCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
