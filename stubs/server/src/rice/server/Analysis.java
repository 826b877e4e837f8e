/*
 * Stand-in for the rice app's backend server, which cannot be had here.
 * Picture analyses computed from the uploaded image: dark blobs (Otsu threshold, 8-connected
 * components) for seeds and grains, two Hough line fits for the leaf angle, colour statistics for pests.
 */
package rice.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.*;
import javax.imageio.ImageIO;

final class Analysis {
    private final int sw, sh;   // analysed (downscaled to <= 800 px) size
    private final double s;     // original pixels per analysed pixel
    private final int[] rgb;
    private final boolean[] dark;
    private final List<Blob> blobs = new ArrayList<>();

    /** A set of pixels with its moments: centre, principal axis, extent along the axis. */
    private final class Blob {
        int n;
        double sx, sy, sxx, syy, sxy;
        int[] px = new int[64];

        void add(int i) {
            if (n == px.length) px = Arrays.copyOf(px, n * 2);
            px[n++] = i;
            double x = i % sw, y = i / sw;
            sx += x; sy += y; sxx += x * x; syy += y * y; sxy += x * y;
        }

        double cx() { return sx / n; }

        double cy() { return sy / n; }

        double[] axis() {
            double t = 0.5 * Math.atan2(2 * (sxy / n - cx() * cy()), sxx / n - cx() * cx() - (syy / n - cy() * cy()));
            return new double[]{Math.cos(t), Math.sin(t)};
        }

        double[] extent(double[] d) {
            double lo = 0, hi = 0;
            for (int k = 0; k < n; k++) {
                double t = (px[k] % sw - cx()) * d[0] + (px[k] / sw - cy()) * d[1];
                lo = Math.min(lo, t);
                hi = Math.max(hi, t);
            }
            return new double[]{lo, hi};
        }
    }

    static Analysis of(byte[] bytes) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            return img == null ? null : new Analysis(img);
        } catch (IOException e) {
            return null;
        }
    }

    private Analysis(BufferedImage img) {
        s = Math.max(1.0, Math.max(img.getWidth(), img.getHeight()) / 800.0);
        sw = Math.max(1, (int) Math.round(img.getWidth() / s));
        sh = Math.max(1, (int) Math.round(img.getHeight() / s));
        BufferedImage small = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, sw, sh, Color.WHITE, null);
        rgb = small.getRGB(0, 0, sw, sh, null, 0, sw);
        // Otsu threshold on grey levels; without a clear dark/light split there are no dark pixels.
        int[] gray = new int[rgb.length], hist = new int[256];
        for (int i = 0; i < rgb.length; i++) {
            int c = rgb[i];
            hist[gray[i] = (299 * (c >> 16 & 255) + 587 * (c >> 8 & 255) + 114 * (c & 255)) / 1000]++;
        }
        double total = rgb.length, sumAll = 0, sumB = 0, wB = 0, best = -1, gap = 0;
        for (int t = 0; t < 256; t++) sumAll += t * (double) hist[t];
        int thr = 0;
        for (int t = 0; t < 255; t++) {
            wB += hist[t];
            sumB += t * (double) hist[t];
            if (wB == 0 || wB == total) continue;
            double mB = sumB / wB, mF = (sumAll - sumB) / (total - wB), between = wB * (total - wB) * (mB - mF) * (mB - mF);
            if (between > best) { best = between; thr = t; gap = mF - mB; }
        }
        dark = new boolean[rgb.length];
        for (int i = 0; i < gray.length && gap >= 30; i++) dark[i] = gray[i] <= thr;
        // 8-connected components; specks below minArea are noise.
        int minArea = Math.max(4, sw * sh / 40000), top;
        boolean[] seen = new boolean[rgb.length];
        int[] stack = new int[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            if (!dark[i] || seen[i]) continue;
            Blob b = new Blob();
            stack[0] = i;
            seen[i] = true;
            for (top = 1; top > 0; ) {
                int p = stack[--top], x = p % sw, y = p / sw;
                b.add(p);
                for (int dy = -1; dy <= 1; dy++)
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx, ny = y + dy, q = ny * sw + nx;
                        if (nx >= 0 && ny >= 0 && nx < sw && ny < sh && dark[q] && !seen[q]) { seen[q] = true; stack[top++] = q; }
                    }
            }
            if (b.n >= minArea) blobs.add(b);
        }
    }

    private static JsonObject point(double x, double y) {
        return Api.obj("x", Math.round(x * 10000) / 10000.0, "y", Math.round(y * 10000) / 10000.0);
    }

    /** Point in original-image pixels from analysed coordinates. */
    private JsonObject px(double x, double y) {
        return point((x + 0.5) * s, (y + 0.5) * s);
    }

    private double medianArea() {
        int[] a = blobs.stream().mapToInt(b -> b.n).sorted().toArray();
        return a.length == 0 ? 0 : a[a.length / 2];
    }

    /** seed_count: a centre (0..1 fractions) per blob, in reading order; blobs much larger than the median are split along their axis. */
    JsonObject seeds() {
        double m = medianArea();
        JsonArray centers = new JsonArray();
        List<Blob> sorted = new ArrayList<>(blobs);
        sorted.sort(Comparator.comparingDouble((Blob b) -> Math.round(b.cy() / 20)).thenComparingDouble(Blob::cx));
        for (Blob b : sorted) {
            int k = b.n > 1.6 * m ? (int) Math.round(b.n / m) : 1;
            double[] d = b.axis(), e = b.extent(d);
            for (int j = 0; j < k; j++) {
                double t = k == 1 ? 0 : e[0] + (j + 0.5) * (e[1] - e[0]) / k;
                centers.add(point((b.cx() + t * d[0] + 0.5) / sw, (b.cy() + t * d[1] + 0.5) / sh));
            }
        }
        return Api.obj("seed_size", (int) Math.round(2 * Math.sqrt(m / Math.PI) * s), "center", centers, "riceNum", centers.size());
    }

    /** rice_len: per grain (left to right) its length along the principal axis in mm and the axis points end, centre, end in pixels. */
    JsonObject grains(double mmPerPixel) {
        double m = medianArea();
        JsonArray info = new JsonArray();
        blobs.stream().filter(b -> b.n >= 0.25 * m).sorted(Comparator.comparingDouble(Blob::cx)).forEach(b -> {
            double[] d = b.axis(), e = b.extent(d);
            JsonArray pts = new JsonArray();
            for (double t : new double[]{e[0], 0, e[1]}) pts.add(px(b.cx() + t * d[0], b.cy() + t * d[1]));
            info.add(Api.obj("length", Math.round((e[1] - e[0] + 1) * s * mmPerPixel * 10) / 10.0, "name", "", "ptNum", 3, "mainAxisPt", pts));
        });
        Api.need(!info.isEmpty(), "图片中未检测到稻粒，请在浅色背景上拍摄");
        return Api.obj("riceInfo", info, "riceNum", info.size());
    }

    /** plant_blade: the two strongest straight lines of dark pixels (Hough, least-squares refined); the angle at their crossing. */
    JsonObject angle() {
        Blob all = new Blob();
        for (Blob b : blobs) for (int k = 0; k < b.n; k++) all.add(b.px[k]);
        Api.need(all.n >= 20, "图片中未检测到叶片");
        double[] l1 = hough(all, Double.NaN);
        double tol = bandWidth(all, l1);
        Blob rest = new Blob(), in1 = new Blob(), in2 = new Blob();
        for (int k = 0; k < all.n; k++) (Math.abs(dist(all.px[k], l1)) > tol ? rest : in1).add(all.px[k]);
        Api.need(rest.n >= Math.max(10, all.n / 20), "只检测到一条直线，无法计算夹角");
        double[] l2 = hough(rest, l1[0]);
        for (int k = 0; k < rest.n; k++) if (Math.abs(dist(rest.px[k], l2)) <= tol) in2.add(rest.px[k]);
        double[] d1 = in1.axis(), d2 = in2.axis();
        double cross = d1[0] * d2[1] - d1[1] * d2[0];
        Api.need(Math.abs(cross) > 1e-3, "两条直线平行，无法计算夹角");
        double t = ((in2.cx() - in1.cx()) * d2[1] - (in2.cy() - in1.cy()) * d2[0]) / cross;
        double vx = in1.cx() + t * d1[0], vy = in1.cy() + t * d1[1];
        double[] e1 = reach(in1, vx, vy, d1), e2 = reach(in2, vx, vy, d2);
        double deg = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, e1[0] * e2[0] + e1[1] * e2[1]))));
        JsonArray info = new JsonArray();
        info.add(px(vx + e1[0] * e1[2], vy + e1[1] * e1[2]));
        info.add(px(vx, vy));
        info.add(px(vx + e2[0] * e2[2], vy + e2[1] * e2[2]));
        return Api.obj("angle", Math.round(deg * 100) / 100.0, "pointInfo", info);
    }

    private double dist(int p, double[] line) {
        return (p % sw) * Math.cos(line[0]) + (p / sw) * Math.sin(line[0]) - line[1];
    }

    /** Best line {theta, rho} by Hough voting (2 px bins); directions within 10 degrees of {@code avoid} are skipped. */
    private double[] hough(Blob pts, double avoid) {
        double diag = Math.hypot(sw, sh);
        int bins = (int) diag + 2, best = -1, bestA = 0, bestB = 0;
        int[] acc = new int[180 * bins];
        for (int a = 0; a < 180; a++) {
            double th = Math.toRadians(a), diff = Math.abs(th - avoid) % Math.PI, c = Math.cos(th), sn = Math.sin(th);
            if (Math.min(diff, Math.PI - diff) < Math.toRadians(10)) continue;
            for (int k = 0; k < pts.n; k++) {
                int i = a * bins + (int) (((pts.px[k] % sw) * c + (pts.px[k] / sw) * sn + diag) / 2);
                if (++acc[i] > best) { best = acc[i]; bestA = a; bestB = i - a * bins; }
            }
        }
        return new double[]{Math.toRadians(bestA), bestB * 2 - diag + 1};
    }

    /** Half-width of the stroke along a line: where the pixel count per 1-px distance band falls off. */
    private double bandWidth(Blob pts, double[] line) {
        int[] h = new int[(int) (Math.hypot(sw, sh) / 8) + 2];
        for (int k = 0; k < pts.n; k++) {
            int d = (int) Math.abs(dist(pts.px[k], line));
            if (d < h.length) h[d]++;
        }
        for (int d = 1; d < h.length; d++) if (h[d] < 0.3 * h[0]) return d + 1;
        return h.length;
    }

    /** Direction from the vertex towards the line's pixels and how far they reach: {dx, dy, length}. */
    private double[] reach(Blob b, double vx, double vy, double[] d) {
        double sum = 0, lo = 0, hi = 0;
        for (int k = 0; k < b.n; k++) {
            double t = (b.px[k] % sw - vx) * d[0] + (b.px[k] / sw - vy) * d[1];
            sum += t;
            lo = Math.min(lo, t);
            hi = Math.max(hi, t);
        }
        return sum >= 0 ? new double[]{d[0], d[1], hi} : new double[]{-d[0], -d[1], -lo};
    }

    /** Catalogue ranked by closeness of the picture's hue, saturation, brightness and dark share to each pest's profile. */
    JsonObject pests(JsonArray catalogue) {
        double hx = 0, hy = 0, sat = 0, val = 0, darkN = 0, n = rgb.length, sum = 0;
        for (int i = 0; i < rgb.length; i++) {
            float[] hsv = Color.RGBtoHSB(rgb[i] >> 16 & 255, rgb[i] >> 8 & 255, rgb[i] & 255, null);
            hx += hsv[1] * Math.cos(2 * Math.PI * hsv[0]);
            hy += hsv[1] * Math.sin(2 * Math.PI * hsv[0]);
            sat += hsv[1];
            val += hsv[2];
            if (dark[i]) darkN++;
        }
        // Nothing stands out from the ground (no dark/light split): no pest to identify, so no "identifies".
        if (darkN == 0) return new JsonObject();
        double hue = (Math.toDegrees(Math.atan2(hy, hx)) + 360) % 360;
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement e : catalogue) {
            JsonObject pest = e.getAsJsonObject().deepCopy(), p = pest.remove("profile").getAsJsonObject();
            double dh = Math.abs(hue - p.get("hue").getAsDouble()) % 360, ds = (sat / n - p.get("sat").getAsDouble()) / 0.2,
                    dv = (val / n - p.get("val").getAsDouble()) / 0.2, dd = (darkN / n - p.get("dark").getAsDouble()) / 0.25;
            dh = Math.min(dh, 360 - dh) / 60;
            double score = Math.exp(-(dh * dh + ds * ds + dv * dv + dd * dd) / 2);
            pest.addProperty("confidence", score);
            ranked.add(pest);
            sum += score;
        }
        ranked.sort(Comparator.comparingDouble((JsonObject o) -> -o.get("confidence").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject pest : ranked) {
            pest.addProperty("confidence", Math.round(pest.get("confidence").getAsDouble() / (sum + 0.05) * 10000) / 10000.0);
            out.add(pest);
        }
        return Api.obj("identifies", out);
    }
}
