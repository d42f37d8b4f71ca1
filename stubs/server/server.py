#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had here.

It answers the app's API (POST /index.php/Api/index, form field `type` picks the request) with
{"code": int, "data": ...} from its own in-memory state, stores uploaded pictures and serves them
back, and serves the few web pages the app opens (terms, fault list, help center).

    python3 stubs/server/server.py [--port 8080] [--data FILE]

Binds 127.0.0.1. The optional --data JSON file gives the starting state (see sample.json):
  users     [{"uid","username","mobile","password", optional "email","nickname","realname",
              "sex","qq","head","cfg_error_tip","cfg_change_tip"}]
  wechat    {"<WeChat code>": "<uid>"}
  purifiers [{"id","uid","ddid","token","name","device_model","config_wifi_name",
              "install_time","provinceid","cityid","areaid","detailinfo"}]
  readings  [{"ddid","time": epoch seconds or "YYYY-MM-DD","uf_flow","ro_flow"}]
  messages  [{"id","uid" (absent: for everyone),"time","title","content"}]
  scores    [{"did","score"}]
  addresses [{"id","uid","provinceid","cityid","areaid","contactname"}]
  faults    [{"ddid","time","content"}]  (the fault page of a ddid lists its records)
  service_phone  "400-000-0000"  (the fault page's tel: link; absent: no link)
Nothing else is built in. Province, city and area names come from ../../src/main/assets/region.json.
Codes: 0 ok; login 1 no such user, 2 wrong password; 3 missing or malformed field (and unknown
type); 1 any other refusal. The message comes as "data". An SMS code (answered as "data", there is
no SMS gateway) is used up by register, password reset or phone binding; checkCode only looks.
"""
import argparse
import html
import json
import mimetypes
import os
import random
import re
import sys
import threading
from datetime import date, datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

API_PATH = "/index.php/Api/index"
PUBLIC_URL = "http://water.example:8080"
REGION_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)),
                           "..", "..", "src", "main", "assets", "region.json")
USER_FIELDS = ("uid", "username", "mobile", "email", "nickname", "realname", "sex", "qq",
               "head", "cfg_error_tip", "cfg_change_tip")
PURIFIER_FIELDS = ("config_wifi_name", "token", "device_model", "name", "install_time",
                   "detailinfo")
REGION_FIELDS = ("provinceid", "cityid", "areaid")


class ApiError(Exception):
    def __init__(self, code, message):
        Exception.__init__(self, message)
        self.code = code


def need(p, *keys):
    """The values of the given fields; a missing or empty one is an input error (code 3)."""
    for k in keys:
        if not p.get(k):
            raise ApiError(3, "缺少参数 " + k)
    return [p[k] for k in keys]


def to_int(p, key):
    try:
        return int(p.get(key) or 0)
    except ValueError:
        raise ApiError(3, "参数错误 " + key)


def to_date(value):
    """Epoch seconds (number or digits), "YYYYMMDD" or "YYYY-MM-DD" -> date."""
    s = str(value).strip()
    if re.fullmatch(r"\d{8}", s):
        return datetime.strptime(s, "%Y%m%d").date()
    if re.fullmatch(r"\d+(\.\d+)?", s):
        return date.fromtimestamp(float(s))
    return datetime.strptime(s[:10], "%Y-%m-%d").date()


def load_regions():
    """code -> name for every province, city and district in region.json ({} when it is missing)."""
    try:
        with open(REGION_FILE, encoding="utf-8") as f:
            provinces = json.load(f)
    except OSError:
        return {}
    names = {}
    for prov in provinces:
        names[prov["code"]] = prov["name"]
        for city in prov.get("cities", []):
            names[city["code"]] = city["name"]
            for dist in city.get("districts", []):
                names[dist["code"]] = dist["name"]
    return names


def records(data, key):
    """Copies of the data file's records, ids as strings as they come over the wire."""
    return [dict(r, **{k: str(r[k]) for k in ("id", "uid") if k in r})
            for r in data.get(key, [])]


def num(x):
    """A flow sum as the app shows it: at most two decimals."""
    return round(float(x), 2)


class Store:
    """The server's whole state, and one method per request type."""

    def __init__(self, data):
        self.regions = load_regions()
        self.users = records(data, "users")
        self.wechat = {k: str(v) for k, v in data.get("wechat", {}).items()}
        self.purifiers = records(data, "purifiers")
        self.readings = records(data, "readings")
        self.messages = records(data, "messages")
        self.scores = {s["did"]: float(s["score"]) for s in data.get("scores", [])}
        self.addresses = records(data, "addresses")
        self.faults = data.get("faults", [])
        self.service_phone = data.get("service_phone")
        self.codes = {}      # (mobile, code_type) -> SMS code not used yet
        self.bindings = {}   # uid -> push device info
        self.uploads = {}    # file name -> (bytes, content type)
        ids = [int(r.get(k)) for r in self.users + self.purifiers + self.messages + self.addresses
               for k in ("id", "uid") if r.get(k, "").isdigit()]
        self.last_id = max(ids + [0])
        self.lock = threading.Lock()

    def new_id(self):
        self.last_id += 1
        return str(self.last_id)

    # ---- lookups ----
    def user(self, uid):
        for u in self.users:
            if u["uid"] == uid:
                return u
        raise ApiError(1, "用户不存在")

    def user_by_name(self, name):
        for u in self.users:
            if name in (u.get("username"), u.get("mobile")):
                return u
        return None

    def user_by_uid_or_mobile(self, key):
        for u in self.users:
            if key in (u["uid"], u.get("mobile")):
                return u
        raise ApiError(1, "用户不存在")

    def public(self, u):
        return {k: str(u.get(k, "1" if k.startswith("cfg_") else "")) for k in USER_FIELDS}

    def use_code(self, mobile, code):
        """A code sent to this phone (any code_type) works once."""
        for key, value in list(self.codes.items()):
            if key[0] == mobile and value == code:
                del self.codes[key]
                return
        raise ApiError(1, "验证码错误")

    def device_readings(self, did):
        if not any(d["ddid"] == did for d in self.purifiers) and \
                not any(r["ddid"] == did for r in self.readings):
            raise ApiError(1, "设备不存在")
        return [r for r in self.readings if r["ddid"] == did]

    def with_names(self, rec):
        out = dict(rec)
        for key, name in zip(REGION_FIELDS, ("province", "city", "area")):
            out[key] = int(rec.get(key) or 0)
            out[name] = self.regions.get(out[key], "")
        return out

    # ---- users ----
    def BY_User_login(self, p):
        username, password = need(p, "username", "password")
        u = self.user_by_name(username)
        if u is None:
            raise ApiError(1, "用户不存在")
        if u.get("password") != password:
            raise ApiError(2, "密码错误")
        return self.public(u)

    def BY_User_register(self, p):
        phone, password, code = need(p, "username", "password", "code")
        if not re.fullmatch(r"\d{11}", phone):
            raise ApiError(1, "手机号格式错误")
        if self.user_by_name(phone):
            raise ApiError(1, "该手机号已注册")
        self.use_code(phone, code)
        u = {"uid": self.new_id(), "username": phone, "mobile": phone, "password": password,
             "sex": p.get("sex", ""), "email": p.get("email", "")}
        self.users.append(u)
        return self.public(u)

    def BY_User_wechatLogin(self, p):
        code, = need(p, "code")
        if code not in self.wechat:
            u = {"uid": self.new_id(), "username": "", "mobile": "", "nickname": "微信用户"}
            self.users.append(u)
            self.wechat[code] = u["uid"]
        return self.public(self.user(self.wechat[code]))

    def BY_User_updatePsw(self, p):
        username, old, new = need(p, "username", "old_psw", "psw")
        u = self.user_by_name(username)
        if u is None:
            raise ApiError(1, "用户不存在")
        if u.get("password") != old:
            raise ApiError(1, "原密码错误")
        u["password"] = new
        return "密码修改成功"

    def BY_User_findPswByMobile(self, p):
        mobile, code, psw = need(p, "mobile", "code", "psw")
        u = self.user_by_name(mobile)
        if u is None:
            raise ApiError(1, "用户不存在")
        self.use_code(mobile, code)
        u["password"] = psw
        return "密码重置成功"

    def BY_User_update(self, p):
        u = self.user(need(p, "uid")[0])
        for k in ("mobile", "realname", "email", "birthday", "nickname", "sex", "qq", "head"):
            if k in p:
                u[k] = p[k]
        return self.public(u)

    def BY_User_config(self, p):
        uid, error_tip, change_tip = need(p, "uid", "cfg_error_tip", "cfg_change_tip")
        if error_tip not in ("0", "1") or change_tip not in ("0", "1"):
            raise ApiError(3, "参数错误 cfg_error_tip/cfg_change_tip")
        u = self.user(uid)
        u["cfg_error_tip"], u["cfg_change_tip"] = error_tip, change_tip
        return self.public(u)

    def BY_User_updateMobile(self, p):
        mobile, code, uid = need(p, "mobile", "code", "uid")
        u = self.user(uid)
        other = self.user_by_name(mobile)
        if other is not None and other is not u:
            raise ApiError(1, "该手机号已被使用")
        self.use_code(mobile, code)
        u["mobile"] = mobile
        if not u.get("username"):
            u["username"] = mobile
        return self.public(u)

    def BY_Device_bind(self, p):
        token, uid = need(p, "device_token", "uid")
        self.user(uid)
        self.bindings[uid] = {"device_token": token, "phone_version": p.get("phone_version", ""),
                              "phone_type": p.get("phone_type", "")}
        return "绑定成功"

    # ---- addresses ----
    def BY_User_addressAdd(self, p):
        owner, contact = need(p, "mobile", "contactname")
        a = {"id": self.new_id(), "uid": self.user_by_uid_or_mobile(owner)["uid"],
             "contactname": contact}
        for k in REGION_FIELDS:
            a[k] = to_int(p, k)
        self.addresses.append(a)
        return self.with_names(a)

    def BY_User_addressQuery(self, p):
        uid = self.user_by_uid_or_mobile(need(p, "uid")[0])["uid"]
        return [self.with_names(a) for a in self.addresses if a["uid"] == uid]

    def BY_User_addressDelete(self, p):
        aid, = need(p, "id")
        found = [a for a in self.addresses if a["id"] == aid]
        if not found:
            raise ApiError(1, "地址不存在")
        self.addresses.remove(found[0])
        return "删除成功"

    # ---- SMS codes and messages ----
    def BY_Message_send_sms(self, p):
        mobile, code_type = need(p, "mobile", "code_type")
        if not re.fullmatch(r"\d{11}", mobile):
            raise ApiError(1, "手机号格式错误")
        code = "%06d" % random.randint(0, 999999)
        self.codes[(mobile, code_type)] = code
        return code

    def BY_Message_checkCode(self, p):
        mobile, code, code_type = need(p, "mobile", "code", "code_type")
        if self.codes.get((mobile, code_type)) != code:
            raise ApiError(1, "验证码错误")
        return "验证码正确"

    def BY_Message_query(self, p):
        uid = self.user(need(p, "uid")[0])["uid"]
        try:
            start = to_date(p["start_time"]) if p.get("start_time") else date.min
        except ValueError:
            raise ApiError(3, "参数错误 start_time")
        return [m for m in self.messages
                if m.get("uid", uid) == uid and to_date(m["time"]) >= start]

    # ---- purifiers ----
    def BY_Jsq_add(self, p):
        uid, ddid = need(p, "uid", "ddid")
        self.user(uid)
        if any(d["uid"] == uid and d["ddid"] == ddid for d in self.purifiers):
            raise ApiError(1, "该设备已添加")
        d = {"id": self.new_id(), "uid": uid, "ddid": ddid}
        for k in PURIFIER_FIELDS:
            d[k] = p.get(k, "")
        for k in REGION_FIELDS:
            d[k] = to_int(p, k)
        self.purifiers.append(d)
        return "添加成功"

    def BY_Jsq_update(self, p):
        uid, ddid = need(p, "uid", "ddid")
        found = [d for d in self.purifiers if d["uid"] == uid and d["ddid"] == ddid]
        if not found:
            raise ApiError(1, "设备不存在")
        for k in PURIFIER_FIELDS:
            if k in p:
                found[0][k] = p[k]
        for k in REGION_FIELDS:
            if k in p:
                found[0][k] = to_int(p, k)
        return "修改成功"

    def BY_Jsq_query(self, p):
        uid = self.user(need(p, "uid")[0])["uid"]
        out = []
        for d in self.purifiers:
            if d["uid"] == uid:
                rec = {k: str(d.get(k, "")) for k in ("id", "uid", "ddid") + PURIFIER_FIELDS}
                out.append(self.with_names(dict(d, **rec)))
        return out

    def BY_Jsq_delete(self, p):
        pid, = need(p, "id")
        found = [d for d in self.purifiers if d["id"] == pid]
        if not found:
            raise ApiError(1, "设备不存在")
        self.purifiers.remove(found[0])
        return "删除成功"

    # ---- water data ----
    def BY_Score_rank(self, p):
        did, score = need(p, "did", "score")
        try:
            score = float(score)
        except ValueError:
            raise ApiError(3, "参数错误 score")
        others = [s for d, s in self.scores.items() if d != did]
        self.scores[did] = score
        share = 100.0 * sum(1 for s in others if s < score) / len(others) if others else 0
        return "%d%%" % round(share)

    def BY_JsqDb_totalHistory(self, p):
        rs = self.device_readings(need(p, "did")[0])
        return {"ro": str(num(sum(float(r.get("ro_flow", 0)) for r in rs))),
                "uf": str(num(sum(float(r.get("uf_flow", 0)) for r in rs)))}

    def history(self, p, key):
        """Flow sums per day or month, newest first (the charts put the first entry last)."""
        sums = {}
        for r in self.device_readings(need(p, "ddid")[0]):
            k = key(to_date(r["time"]))
            uf, ro = sums.get(k, (0.0, 0.0))
            sums[k] = (uf + float(r.get("uf_flow", 0)), ro + float(r.get("ro_flow", 0)))
        return [k + (num(uf), num(ro)) for k, (uf, ro) in sorted(sums.items(), reverse=True)]

    def BY_JsqDb_historyDaysQuery(self, p):
        return [{"year": y, "month": m, "day": d, "uf_flow": uf, "ro_flow": ro}
                for y, m, d, uf, ro in self.history(p, lambda t: (t.year, t.month, t.day))]

    def BY_JsqDb_historyMonthsQuery(self, p):
        return [{"year": y, "month": m, "uf_flow": uf, "ro_flow": ro}
                for y, m, uf, ro in self.history(p, lambda t: (t.year, t.month))]

    # ---- pictures ----
    def BY_Attach_uploadPicture(self, p, files):
        mobile, picture_type = need(p, "mobile", "picture_type")
        if "file" not in files:
            raise ApiError(3, "缺少参数 file")
        filename, content = files["file"]
        pid = self.new_id()
        ext = re.sub(r"[^.\w]", "", os.path.splitext(filename)[1]) or ".jpg"
        name = pid + ext
        self.uploads[name] = (content, mimetypes.guess_type(name)[0] or "application/octet-stream")
        url = "%s/uploads/%s" % (PUBLIC_URL, name)
        u = self.user_by_name(mobile)
        if u is not None:
            u["head"] = url
        return {"id": pid, "mobile": mobile, "type": picture_type, "api_img_url": url}

    def dispatch(self, p, files):
        """(code, data) for one request; the request type names the method."""
        kind = p.get("type", "")
        handler = getattr(self, kind, None) if kind.startswith("BY_") else None
        if handler is None:
            return 3, "未知的请求类型 " + kind
        with self.lock:
            try:
                return 0, handler(p, files) if kind == "BY_Attach_uploadPicture" else handler(p)
            except ApiError as e:
                return e.code, str(e)


def parse_multipart(body, content_type):
    """Form fields and file parts ({name: (filename, bytes)}) of a multipart/form-data body."""
    boundary = re.search(r'boundary="?([^";]+)"?', content_type).group(1).encode()
    fields, files = {}, {}
    for part in body.split(b"--" + boundary)[1:-1]:
        head, _, content = part[2:].partition(b"\r\n\r\n")
        content = content[:-2]
        head = head.decode("utf-8", "replace")
        name = re.search(r'\bname="([^"]*)"', head)
        filename = re.search(r'filename="([^"]*)"', head)
        if name is None:
            continue
        if filename is not None:
            files[name.group(1)] = (filename.group(1), content)
        else:
            fields[name.group(1)] = content.decode("utf-8")
    return fields, files


PAGES = {
    "/Public/html/copyright.html": ("用户协议",
        "<p>使用本应用即表示您同意：帐号仅限本人使用；设备数据用于向您展示水质与用水量；"
        "我们不会向第三方出售您的个人信息。</p>"),
    "/index.php/Jsq/HelpCenter/index": ("帮助中心",
        "<p>添加设备：在设备管理中点击添加，按提示配置 Wi-Fi。</p>"
        "<p>滤芯更换：滤芯寿命低于 10% 时请及时更换。</p>"),
}
FAULT_PREFIX = "/index.php/Jsq/Fault/faultList/ddid/"


def page(title, body):
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
            "<body><h3>%s</h3>%s</body></html>" % (title, title, body)).encode("utf-8")


class Handler(BaseHTTPRequestHandler):
    store = None

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = unquote(self.path.split("?")[0])
        self.log("GET " + path)
        if path in PAGES:
            self.send(200, page(*PAGES[path]), "text/html; charset=utf-8")
        elif path.startswith(FAULT_PREFIX):
            self.send(200, self.fault_page(path[len(FAULT_PREFIX):]), "text/html; charset=utf-8")
        elif path.startswith("/uploads/") and path[9:] in self.store.uploads:
            content, ctype = self.store.uploads[path[9:]]
            self.send(200, content, ctype)
        else:
            self.send(404, b"not found", "text/plain")

    def fault_page(self, did):
        """The fault records held for did, and the service phone to call."""
        found = [f for f in self.store.faults if f["ddid"] == did]
        if found:
            body = "<ul>%s</ul>" % "".join("<li>%s %s</li>" % (html.escape(str(f["time"])),
                                                              html.escape(f["content"]))
                                           for f in found)
        else:
            body = "<p>设备 %s 当前没有故障记录。</p>" % html.escape(did)
        phone = self.store.service_phone
        if phone:
            body += "<p>如需帮助请致电 <a href=\"tel:%s\">%s</a></p>" % (html.escape(phone), html.escape(phone))
        return page("故障信息", body)

    def do_POST(self):
        if self.path.split("?")[0] != API_PATH:
            self.log("POST %s -> 404" % self.path)
            return self.send(404, b"not found", "text/plain")
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/form-data"):
            params, files = parse_multipart(body, ctype)
        else:
            params = {k: v[0] for k, v in parse_qs(body.decode("utf-8"),
                                                     keep_blank_values=True).items()}
            files = {}
        code, data = self.store.dispatch(params, files)
        self.log("POST type=%s -> %d" % (params.get("type", ""), code))
        out = json.dumps({"code": code, "data": data}, ensure_ascii=False).encode("utf-8")
        self.send(200, out, "application/json; charset=utf-8")

    def log(self, line):
        sys.stderr.write("[server] %s\n" % line)

    def log_message(self, *args):
        pass


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's backend server.")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--data", help="JSON file with the starting state")
    args = ap.parse_args()
    data = {}
    if args.data:
        with open(args.data, encoding="utf-8") as f:
            data = json.load(f)
    Handler.store = Store(data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("server ready on 127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
