// Stand-in for the NGM game-info API and the OBD resource CDN: lays a game's files out on the platform server stand-in as the CDN does.
package com.callalin.stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * The game info answers GET /game-info/mobile/{package}/{market}. The setup files live under
 * /cdn/{package}: the manifest (JSON, by manifest name) and each file's objects, the file cut in
 * 32 MiB pieces, each zlib-compressed as "{base64 name}.{index}.{sha1 of the piece}.nxgz". A
 * manifest entry, keyed by the base64 name, lists each object's hash and compressed size; its hash
 * is the SHA-1 of the objects' hex hashes joined.
 */
public final class ObdCdn {
    public static final int OBJECT_SIZE = 32 * 1024 * 1024;

    private final PlatformServer server;

    public ObdCdn(PlatformServer server) {
        this.server = server;
    }

    public String setupFileUrl(String packageName) {
        return server.url() + "/cdn/" + packageName;
    }

    /**
     * The game's info for a market: the build versions the app must have (mandatory) or may
     * update to (optional), the store page and the resource version the CDN serves.
     */
    public void publishGameInfo(String packageName, int market, String mandatoryBuildVersion, String optionalBuildVersion,
                                String buildUpdateUrl, String manifestName, String executionInfo) {
        String json = "{\"name\":" + quote(packageName)
                + ",\"package_name\":" + quote(packageName)
                + ",\"market\":" + market
                + ",\"market_id\":" + quote(packageName)
                + ",\"mandatory_build_version\":" + quote(mandatoryBuildVersion)
                + ",\"mandatory_build_version_name\":" + quote(mandatoryBuildVersion)
                + ",\"optional_build_version\":" + quote(optionalBuildVersion)
                + ",\"optional_build_version_name\":" + quote(optionalBuildVersion)
                + ",\"build_update_url\":" + quote(buildUpdateUrl)
                + ",\"gid\":" + quote(packageName)
                + ",\"service_status\":0"
                + ",\"version\":" + quote(manifestName)
                + ",\"setup_file_url\":" + quote(setupFileUrl(packageName))
                + ",\"manifest_name\":" + quote(manifestName)
                + ",\"execution_info\":" + quote(executionInfo)
                + ",\"free_space_ratio\":1.0"
                + ",\"sub_groups\":[]}";
        server.putFile("/game-info/mobile/" + packageName + "/" + market, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Publishes the files (name to bytes) as the resource version manifestName. */
    public void publishManifest(String packageName, String manifestName, Map<String, byte[]> files) {
        String base = "/cdn/" + packageName + "/";
        StringBuilder entries = new StringBuilder();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String encodedName = Base64.getEncoder().encodeToString(file.getKey().getBytes(StandardCharsets.UTF_8));
            byte[] data = file.getValue();
            StringBuilder objects = new StringBuilder();
            StringBuilder sizes = new StringBuilder();
            StringBuilder joinedHashes = new StringBuilder();
            long compressedTotal = 0;
            for (int index = 0; index * (long) OBJECT_SIZE < data.length; index++) {
                byte[] piece = Arrays.copyOfRange(data, index * OBJECT_SIZE, Math.min(data.length, (index + 1) * OBJECT_SIZE));
                String hash = sha1(piece);
                byte[] compressed = deflate(piece);
                server.putFile(base + encodedName + "." + index + "." + hash + ".nxgz", compressed);
                String separator = index == 0 ? "" : ",";
                objects.append(separator).append(quote(String.valueOf(index))).append(':').append(quote(hash));
                sizes.append(separator).append(quote(String.valueOf(index))).append(':').append(compressed.length);
                joinedHashes.append(hash);
                compressedTotal += compressed.length;
            }
            if (entries.length() > 0) {
                entries.append(',');
            }
            entries.append(quote(encodedName)).append(":{\"objects\":{").append(objects)
                    .append("},\"object_sizes\":{").append(sizes)
                    .append("},\"uncompressed_size\":").append(data.length)
                    .append(",\"compressed_size\":").append(compressedTotal)
                    .append(",\"hash\":").append(quote(sha1(joinedHashes.toString().getBytes(StandardCharsets.UTF_8))))
                    .append('}');
        }
        String manifest = "{\"manifest_name\":" + quote(manifestName) + ",\"version\":\"1.0\",\"chunk_size\":" + OBJECT_SIZE
                + ",\"files\":{" + entries + "},\"sub_groups\":{},\"sub_groups_version\":{}}";
        server.putFile(base + manifestName, manifest.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
