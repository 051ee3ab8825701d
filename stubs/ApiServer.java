/*
 * Stand-in for the payment API server at http://api-host.example/api/v1/, which can't be had here.
 * It answers the calls that Login makes (login, get-provider, forgot-password, forgot-password-store)
 * from the users, company and operators in the data files beside it, serves the operators' images,
 * prints each request line, as a server's access log has it, and each OTP in place of sending it by SMS.
 * It reads the parameters from the query and from a form body. Password resets last while it runs.
 * Run it from the project root: java stubs/ApiServer.java [port]   (0 picks a free port)
 * The app reaches it when the JVM's http.proxyHost and http.proxyPort point at it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer
{
    static List<String[]> users, company, operators;
    static final Map<String, String[]> otps = new HashMap<>(); // otpid -> {mobile no, OTP}, till it is used
    static int otps_sent;

    public static void main(String[] args) throws IOException
    {
        users = rows("users.tsv");
        company = rows("company.tsv");
        operators = rows("operators.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** The lines of a tab-separated data file, its header first. */
    static List<String[]> rows(String file) throws IOException
    {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", file)))
        {
            rows.add(line.split("\t", -1));
        }
        return rows;
    }

    /** A JSON object of the row's columns from the given one on, named by the header. */
    static String object(List<String[]> table, String[] row, int from)
    {
        StringBuilder json = new StringBuilder("{");
        for (int i = from; i < row.length; i++)
        {
            json.append(i > from ? "," : "").append('"').append(table.get(0)[i]).append("\":\"")
                    .append(row[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    static void handle(HttpExchange exchange) throws IOException
    {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = Objects.toString(exchange.getRequestURI().getRawQuery(), "") + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : raw.split("&"))
        {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", UTF_8));
        }
        byte[] body;
        if (path.startsWith("/images/"))
        {
            body = Files.readAllBytes(Paths.get("stubs", path));
        }
        else
        {
            String answer;
            synchronized (otps)
            {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
            }
            if (answer == null)
            {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            body = answer.getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String answer(String call, Map<String, String> query)
    {
        String mobile = query.getOrDefault(call.equals("login") ? "username" : call.equals("forgot-password") ? "number" : "mobile", "");
        String[] user = null;
        for (String[] row : users.subList(1, users.size()))
        {
            user = row[0].equals(mobile) ? row : user;
        }
        switch (call)
        {
            case "login":
                if (user == null || !user[1].equals(query.get("password")))
                {
                    return "{\"status\":\"failure\",\"message\":\"Invalid mobile no or password\"}";
                }
                return "{\"status\":\"success\",\"user_details\":" + object(users, user, 2) + ",\"company_details\":"
                        + object(company, company.get(1), 0) + ",\"company_banner\":[]}";
            case "get-provider":
                List<String> list = new ArrayList<>();
                for (String[] row : operators.subList(1, operators.size()))
                {
                    list.add(object(operators, row, 0));
                }
                return "[" + String.join(",", list) + "]";
            case "forgot-password":
                if (user == null)
                {
                    return "{\"status\":\"0\",\"message\":\"Mobile no is not registered\"}";
                }
                String otpid = String.valueOf(++otps_sent), otp = String.format("%06d", new SecureRandom().nextInt(1000000));
                otps.put(otpid, new String[]{mobile, otp});
                System.out.println("OTP for " + mobile + ": " + otp);
                return "{\"status\":\"1\",\"otpid\":\"" + otpid + "\",\"message\":\"OTP sent to your mobile no\"}";
            case "forgot-password-store":
                String[] sent = otps.get(query.get("id"));
                if (user == null || sent == null || !sent[0].equals(mobile) || !sent[1].equals(query.get("otp")))
                {
                    return "{\"status\":\"0\"}";
                }
                otps.remove(query.get("id"));
                user[1] = query.get("password");
                return "{\"status\":\"1\"}";
        }
        return null;
    }
}
