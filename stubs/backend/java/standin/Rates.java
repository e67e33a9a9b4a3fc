package standin;

import static standin.Backend.Reply.object;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.Backend.Reply;

/**
 * Backend stand-in: gold rates with their taxes, the home screens' banners and promotions, and
 * the placeholder images the app loads.
 */
public final class Rates {

    private Rates() {
    }

    static void reset(Map<String, Object> state) {
        state.put("rates", new java.util.concurrent.ConcurrentHashMap<>(Map.of(
                "buy", 6000.0, "sell", 5800.0, "sgst", 1.5, "cgst", 1.5, "cess", 0.0)));
        state.put("banners", new java.util.concurrent.ConcurrentHashMap<>(Map.of(
                "1", List.of("banner/buy-1.png", "banner/buy-2.png"),
                "2", List.of("banner/sell-1.png"),
                "3", List.of("banner/coins-1.png"))));
        state.put("promotions", new ArrayList<>(List.of(object("id", 1, "modifiedBy", 1, "createdBy", 1,
                "bannerName", "Festive offer", "startDate", "2026-12-01T00:00:00.000Z",
                "endDate", "2027-01-31T23:59:59.999Z", "bannerPath", List.of("promotion/festive-1.png")))));
    }

    /** Sets the buy and sell price of a gram, before tax. */
    public static void set(double buy, double sell) {
        rates().put("buy", buy);
        rates().put("sell", sell);
    }

    static Map<String, Object> rates() {
        return Backend.table("rates");
    }

    static double rate(String name) {
        return ((Number) rates().get(name)).doubleValue();
    }

    /** SGST, CGST and cess, in the order the app reads them. */
    static List<Object> taxes() {
        List<Object> taxes = new ArrayList<>();
        for (String name : Arrays.asList("sgst", "cgst", "cess")) {
            taxes.add(object("taxName", name.toUpperCase(), "stateTax", object("taxPercentage", rate(name))));
        }
        return taxes;
    }

    static void register() {
        Backend.route("GET", "/customer-api/dashboard/?", request -> Reply.json(200, object("message", "Dashboard",
                "data", object("buyGoldRate", rate("buy"), "saleGoldRate", rate("sell"),
                        "purchaseTaxes", taxes(), "saleTaxes", taxes()))));
        Backend.route("GET", "/customer-api/banner/?", request -> {
            Map<String, Object> banners = Backend.table("banners");
            Object paths = banners.get(request.query.getOrDefault("orderTypeId", "1"));
            return Reply.json(200, object("message", "Banners", "bannerPath", paths == null ? List.of() : paths));
        });
        Backend.route("GET", "/customer-api/promotion/?", request ->
                Reply.json(200, object("message", "Promotions", "data", Backend.state().get("promotions"))));
        Backend.route("GET", ".*\\.(png|jpg|jpeg)", request -> new Reply(200, "image/png", image(request.path)));
    }

    /** A small solid PNG whose colour follows its path, so different images look different. */
    static byte[] image(String path) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
