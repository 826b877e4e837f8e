/*
 * Stand-in for the rice app's backend server, which cannot be had here.
 * GET files: uploads (/files/ID/NAME) and generated content: /static/img/*.png pictures,
 * /static/docs/*.pdf documents, /static/app/*.apk update package, /static/page/*.html pages.
 */
package rice.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Assets {
    record Asset(String type, byte[] bytes) {}

    static Asset serve(Api api, String path, Map<String, String> q) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        synchronized (api) {
            if (path.startsWith("/files/")) {
                Api.Part u = api.uploads.get(path.split("/")[2]);
                String type = u == null ? null : URLConnection.guessContentTypeFromName(u.filename());
                return u == null ? null : new Asset(type == null ? "application/octet-stream" : type, u.bytes());
            }
            if (!path.startsWith("/static/")) return null;
            if (name.endsWith(".png")) return new Asset("image/png", picture(name));
            if (name.endsWith(".pdf")) return new Asset("application/pdf", pdf(name));
            if (name.endsWith(".apk")) return new Asset("application/vnd.android.package-archive", apk(name));
            String html = page(api, name, q);
            return html == null ? null : new Asset("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The same picture for the same name: one plain colour, taken from a digest of the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random r = new Random(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
        g.setColor(Color.getHSBColor(r.nextFloat(), 0.3f + 0.5f * r.nextFloat(), 0.5f + 0.45f * r.nextFloat()));
        g.fillRect(0, 0, 480, 320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF naming the document. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 20 Tf 72 760 Td (" + name.replaceAll("[^A-Za-z0-9 ._-]", "") + ") Tj 0 -30 Td /F1 12 Tf"
                + " (Sample document served by the rice stub server.) Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The update package: a zip archive named like the real one (not an installable app). */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Update package " + name + " from the rice stub server.\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** Links to documents (.pdf/.doc) inside article content. */
    private static final Pattern DOC = Pattern.compile("<a href=\"[^\"]+\\.(pdf|doc)[^\"]*\">[^<]*</a>");

    /** article.html?id= (share link), news.html (article list with the documents they link, for the http menu), invite.html?code=. */
    private static String page(Api api, String name, Map<String, String> q) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        JsonObject a = api.articleById(q.getOrDefault("id", ""));
        if (name.equals("article.html") && a != null) {
            b.append(Api.str(a, "title")).append("</title></head><body><h2>").append(Api.str(a, "title")).append("</h2><p>")
                    .append(Api.str(a, "create_time")).append("</p>").append(Api.str(a, "content"));
        } else if (name.equals("news.html")) {
            b.append("农事资讯</title></head><body><h2>农事资讯</h2>");
            for (JsonObject x : api.articles()) {
                b.append("<p><a href=\"article.html?pageType=1&id=").append(Api.str(x, "id")).append("\">").append(Api.str(x, "title")).append("</a></p>");
                for (Matcher d = DOC.matcher(Api.str(x, "content")); d.find(); ) b.append("<p>").append(d.group()).append("</p>");
            }
        } else if (name.equals("invite.html")) {
            b.append("邀请注册</title></head><body><h2>智慧稻作邀请您注册</h2><p>邀请码：")
                    .append(q.getOrDefault("code", "").replaceAll("[^A-Za-z0-9]", "")).append("</p>");
        } else return null;
        return b.append("</body></html>").toString();
    }
}
