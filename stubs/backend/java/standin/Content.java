package standin;

import static standin.Backend.Reply.object;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend.Reply;

/**
 * Backend stand-in: what the app shows before sign-in. The trustee certificate (its file path,
 * and a small PDF the stand-in writes with the certificate's text, served on every host), the
 * languages and their text tables (English from res/raw/default_language, read from the working
 * directory, and Hindi for the home screen's keys), and the information pages the WebView loads.
 */
public final class Content {

    static final String CERTIFICATE = "/uploads/certificate/trustee-certificate.pdf";

    private Content() {
    }

    static void reset(Map<String, Object> state) {
        state.put("certificate", new ArrayList<>(List.of("Trustee Certificate",
                "The trustee certifies that the gold bought by the customers of this app",
                "is held in full, 24 karat 999.9 fineness, in insured vaults in their name.")));
        state.put("languages", new CopyOnWriteArrayList<>(List.of(
                object("id", 1, "name", "English", "code", "en", "isMobLanguage", true),
                object("id", 2, "name", "हिन्दी", "code", "hi", "isMobLanguage", true),
                object("id", 3, "name", "मराठी", "code", "mr", "isMobLanguage", false))));
        Map<String, Object> tables = new ConcurrentHashMap<>();
        tables.put("en", english());
        tables.put("hi", new ConcurrentHashMap<>(hindi()));
        state.put("languageTables", tables);
        // information page -> the language key of its title
        state.put("pages", new ConcurrentHashMap<>(Map.of("terms-and-conditions", "termsNConditions",
                "privacy-policy", "privacyPolicy", "about-us", "aboutUs", "faq", "faq", "sip-benefits", "benefits")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> english() {
        try {
            return new ConcurrentHashMap<>((Map<String, Object>) Json.read(
                    Files.readString(Path.of("src/main/res/raw/default_language"), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Hindi for the texts the home screen and its menu show; other keys fall back to English in the app. */
    private static Map<String, Object> hindi() {
        return Map.ofEntries(Map.entry("buyRate", "खरीद दर"), Map.entry("sellRate", "बिक्री दर"),
                Map.entry("rs", " (₹)"), Map.entry("purity", "शुद्धता"), Map.entry("gstNotIncluded", "जीएसटी शामिल नहीं"),
                Map.entry("gold", "सोना"), Map.entry("buy", "खरीदें"), Map.entry("sell", "बेचें"),
                Map.entry("buys", "खरीदें"), Map.entry("sells", "बेचें"), Map.entry("quick", "तुरंत"),
                Map.entry("quickBuy", "तुरंत खरीदें"), Map.entry("howItWORKS", "यह कैसे काम करता है"),
                Map.entry("enterGoldInFourDecimals", "सोना चार दशमलव तक दर्ज करें"),
                Map.entry("enterValueInRoundFigureGstIncluded", "पूर्ण राशि दर्ज करें (जीएसटी सहित)"),
                Map.entry("enterValueInRoundFigGstExcluded", "पूर्ण राशि दर्ज करें (जीएसटी रहित)"),
                Map.entry("gm", "ग्राम"), Map.entry("coinJewellery", "सिक्के / आभूषण"), Map.entry("login", "लॉगिन"),
                Map.entry("logIn", "लॉग इन"), Map.entry("logOut", "लॉग आउट"), Map.entry("termsNConditions", "नियम और शर्तें"),
                Map.entry("contactUs", "संपर्क करें"), Map.entry("faq", "सामान्य प्रश्न"), Map.entry("privacyPolicy", "गोपनीयता नीति"),
                Map.entry("aboutUsF", "हमारे बारे में"), Map.entry("aboutUs", "हमारे बारे में"),
                Map.entry("trusteeCertificate", "ट्रस्टी प्रमाणपत्र"), Map.entry("language", "भाषा"),
                Map.entry("monthlyPlan", "मासिक योजना"), Map.entry("benefits", "लाभ"));
    }

    /** The text a language's table holds for a key, or null when it has none. */
    @SuppressWarnings("unchecked")
    public static String text(String code, String key) {
        Map<String, Object> table = (Map<String, Object>) Backend.<Map<String, Object>>table("languageTables").get(code);
        return table == null ? null : (String) table.get(key);
    }

    @SuppressWarnings("unchecked")
    static void register() {
        Backend.route("GET", "/customer-api/certificate/file-path/?", request ->
                Reply.json(200, object("message", "Certificate", "URL", CERTIFICATE)));
        Backend.route("GET", CERTIFICATE, request ->
                new Reply(200, "application/pdf", pdf((List<String>) Backend.state().get("certificate"))));
        Backend.route("GET", "/customer-api/language/?", request ->
                Reply.json(200, object("message", "Languages", "data", Backend.state().get("languages"))));
        Backend.route("GET", "/customer-api/language/([^/]+)", request -> {
            Object table = Backend.<Map<String, Object>>table("languageTables").get(request.group(1));
            return table == null ? Reply.json(404, Reply.message("notFound", "No such language")) : Reply.json(200, table);
        });
        Backend.route("GET", "/(terms-and-conditions|privacy-policy|about-us|faq|sip-benefits)", request -> {
            String titleKey = (String) Backend.<Map<String, Object>>table("pages").get(request.group(1));
            String lang = request.query.getOrDefault("lang", "en");
            String title = text(lang, titleKey) != null ? text(lang, titleKey) : text("en", titleKey);
            String html = "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + request.group(1) + "</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A one-page PDF (PDF 1.4, Helvetica) showing the lines, which must be plain ASCII. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
