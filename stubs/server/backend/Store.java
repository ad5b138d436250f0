// Replacement of the app's backend: the in-memory store, loaded from the seed JSON files in seed/ on the class path.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

/** The data of the backend. {@link #db} is the current store; {@link BackendServer#reset()} replaces it. */
public class Store {
    public static final Gson GSON = new Gson();
    public static volatile Store db;

    public static class School { public String schId, schNm, appWsUrl; }
    public static class Company { public String cmpId, cmpNm, schId; }
    public static class Employee {
        public String cmpId, empId, password, empNm, isAdmin, mobileNo, sexKind, postNm, qqId, weChatId, eMail,
                photoPath, photoPathS, photoPathM, updateDt, appVersionFlg, releaseUrl, prcPeriodId,
                dailyRptSubmitFlg, weeklyRptSubmitFlg, monthlyRptSubmitFlg;
    }
    public static class Student {
        public String stuId, schId, name, sex, photoPath, photoPathS, schNm, deptNm, majorNm, classNm, enterSchYear,
                mobileNo;
    }
    /** A practice period of a school (term dates "yyyyMMdd"). */
    public static class Period {
        public String prcPeriodId, schId, prcPeriodCtg, schYearNm, termNm, termBeginDate, termEndDate;
    }
    /** A student's internship in a period at a company, with the company mentor (empId) and the school teacher (teaId). */
    public static class Internship {
        public String stuId, schId, prcPeriodId, cmpId, empId, teaId, cmpDept, prcStation, prcStatusCtg, processStatus,
                schePrcStartDate, schePrcEndDate, actualPrcStartDate, actualPrcEndDate, prcStopReason;
    }
    public static class Teacher { public String teaId, schId, teaNm, mobileNo, qqId, wechatId, gender, photoPathM, teaRoleId; }

    public List<School> schools = load("schools", new TypeToken<List<School>>() {}.getType());
    public List<Company> companies = load("companies", new TypeToken<List<Company>>() {}.getType());
    public List<Employee> employees = load("employees", new TypeToken<List<Employee>>() {}.getType());
    public List<Student> students = load("students", new TypeToken<List<Student>>() {}.getType());
    public List<Period> periods = load("periods", new TypeToken<List<Period>>() {}.getType());
    public List<Internship> internships = load("internships", new TypeToken<List<Internship>>() {}.getType());
    public List<Teacher> teachers = load("teachers", new TypeToken<List<Teacher>>() {}.getType());
    /** MAboutUs rows; aboutId "1" = about us, "2" = service agreement. */
    public List<JsonObject> about = load("about", new TypeToken<List<JsonObject>>() {}.getType());
    public final List<JsonObject> feedback = new ArrayList<>();
    /** token → employee. */
    public final Map<String, Employee> sessions = new HashMap<>();
    /** Password recovery: mobile → employee (findPwd), bizId → {mobile, code} (reqSmsCode), verified mobiles. */
    public final Map<String, Employee> pwdResets = new HashMap<>();
    public final Map<String, String[]> smsCodes = new HashMap<>();
    public final Set<String> verifiedMobiles = new HashSet<>();
    /** Other programs' seed data, loaded on first use by {@link #data}. */
    public final Map<String, Object> extra = new HashMap<>();
    /** Where uploaded and moved files live; a stored path "/docs/u/x.jpg" is the file dir/docs/u/x.jpg. */
    public final Path dir;

    public Store() {
        try {
            dir = Files.createTempDirectory("backend");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads seed/{seedName}.json from the class path. */
    public static <T> T load(String seedName, Type t) {
        try (InputStream in = Store.class.getResourceAsStream("/seed/" + seedName + ".json")) {
            if (in == null) throw new IllegalArgumentException("no seed " + seedName);
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), t);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed seedName, loaded once per store; changes made to it last until the next reset. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T data(String seedName, Type t) {
        return (T) extra.computeIfAbsent(seedName, n -> load(n, t));
    }

    public Company cmp(String cmpId) {
        return companies.stream().filter(c -> c.cmpId.equals(cmpId)).findFirst().orElse(null);
    }

    public Employee emp(String cmpId, String empId) {
        return employees.stream().filter(e -> e.cmpId.equals(cmpId) && e.empId.equalsIgnoreCase(empId))
                .findFirst().orElse(null);
    }

    public School school(String schId) {
        return schools.stream().filter(s -> s.schId.equals(schId)).findFirst().orElse(null);
    }

    public Period period(String prcPeriodId) {
        return periods.stream().filter(p -> p.prcPeriodId.equals(prcPeriodId)).findFirst().orElse(null);
    }

    public Student student(String stuId) {
        return students.stream().filter(s -> s.stuId.equals(stuId)).findFirst().orElse(null);
    }

    public static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /** A new unique stored path "/docs/{folder}/{uuid}.{ext}". */
    public static String newPath(String folder, String ext) {
        return "/docs/" + folder + "/" + UUID.randomUUID().toString().replace("-", "") + (ext == null || ext.isEmpty() ? "" : "." + ext);
    }

    /** The local file of a stored path (uploads and moved files). */
    public Path file(String path) {
        path = path.replaceAll("/+", "/");
        if (path.contains("..")) throw new IllegalArgumentException(path);
        return dir.resolve(path.startsWith("/") ? path.substring(1) : path);
    }

    public String save(String path, byte[] bytes) throws IOException {
        Files.createDirectories(file(path).getParent());
        Files.write(file(path), bytes);
        return path;
    }

    /** The bytes of a stored path: an uploaded file, else a seed file files/{path} on the class path; null if none. */
    public byte[] read(String path) throws IOException {
        path = path.replaceAll("/+", "/");
        if (path.contains("..")) return null;
        Path f = file(path);
        if (Files.isRegularFile(f)) return Files.readAllBytes(f);
        try (InputStream in = Store.class.getResourceAsStream("/files" + path)) {
            return in == null || path.endsWith("/") ? null : in.readAllBytes();
        }
    }

    void delete() {
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }
}
