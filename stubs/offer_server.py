#!/usr/bin/env python3
"""Stand-in for the offer server, an ad service that this project cannot reach.

Speaks the offer wall's protocol on 127.0.0.1 (port from the first argument, default 8080):
form POSTs to list, detail, points, spend and task, the help page, and the files the offers
point at (solid-colour PNGs and stand-in package files). The offers come from offers.json
beside this file; every answer is computed from the request and the users' state, which is
kept in memory while the server runs.
"""
import json, os, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "offers.json"), encoding="utf-8"))
OFFERS = {o["id"]: o for o in DATA["offers"]}
LOCK = threading.Lock()
USERS = {}  # user key -> {"over": float, "spend": float, "done": set of ids, "signed": {id: time}, "downloads": [ids]}


def user(form):
    key = "|".join(form.get(k, "") for k in ("uid", "appid", "appkey", "userid"))
    return USERS.setdefault(key, {"over": float(DATA["start_points"]), "spend": 0.0,
                                  "done": set(), "signed": {}, "downloads": []})


def solid_png(name):
    """A 64x64 PNG of one colour taken from the file name."""
    h = zlib.crc32(name.encode())
    rgb = bytes(((h >> s) & 0x7f) + 0x40 for s in (0, 8, 16))
    raw = (b"\0" + rgb * 64) * 64
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 64, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def figures(u):
    return [{"overpoint": "%g" % u["over"], "spendpoint": "%g" % u["spend"]}]


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return "http://%s/" % self.headers.get("Host", "127.0.0.1")

    def send(self, code, body, ctype, paced=False):
        """paced: sends at about 300 KB/s, as a phone's network would, so a download lasts."""
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        for i in range(0, len(body), 16384):
            self.wfile.write(body[i:i + 16384])
            if paced:
                self.wfile.flush()
                time.sleep(0.05)

    def json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        url = urlparse(self.path)
        name = url.path.lstrip("/")
        if name == "help":
            q = {k: v[0] for k, v in parse_qs(url.query).items()}
            page = "<html><body><h1>帮助</h1><p>id=%s appid=%s</p><p>完成任务即可获得奖励。</p></body></html>" % (
                q.get("id", ""), q.get("appid", ""))
            self.send(200, page.encode("utf-8"), "text/html; charset=utf-8")
        elif name.startswith("files/") and name.endswith(".png"):
            self.send(200, solid_png(name), "image/png")
        elif name.startswith("files/") and name.endswith(".apk"):
            offer = next((o for o in OFFERS.values() if "files/%s.apk" % o["apkname"] == name), None)
            if offer is None:
                return self.send(404, b"no such package", "text/plain")
            seed = ("stand-in package of %s\n" % offer["packname"]).encode()
            self.send(200, (seed * (offer["apkbytes"] // len(seed) + 1))[:offer["apkbytes"]],
                      "application/vnd.android.package-archive", paced=True)
        else:
            self.send(404, b"not found", "text/plain")

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        action = urlparse(self.path).path.strip("/")
        if not all(form.get(k) for k in ("uid", "appid", "appkey")):
            return self.json({"code": "401", "dataList": []})
        with LOCK:
            u = user(form)
            if action == "list":
                rows = [self.row(o) for o in DATA["offers"]
                        if str(o["type"]) == form.get("type") and not self.finished(u, o)]
                return self.json({"unit": DATA["unit"], "rate": DATA["rate"], "dataList": rows})
            if action == "points":
                return self.json({"code": "200", "dataList": figures(u)})
            if action == "spend":
                fee = float(form.get("fee", "0"))
                if fee > u["over"]:
                    return self.json({"code": "402", "dataList": figures(u)})
                u["over"] -= fee
                u["spend"] += fee
                return self.json({"code": "201", "dataList": figures(u)})
            offer = OFFERS.get(int(form.get("id", "-1")))
            if offer is None:
                return self.json({"code": "404", "dataList": []})
            page = form.get("pagenum")
            if action == "detail" and page == "3":
                u["downloads"].append(offer["id"])
                return self.json({"code": "200", "downloads": u["downloads"].count(offer["id"])})
            if action == "detail":
                return self.json({"code": "200", "dataList": [self.detail(offer)]})
            if action == "task":
                return self.json(self.task(u, offer, page))
        self.send(404, b"not found", "text/plain")

    def task(self, u, offer, page):
        if page == "1":
            if offer["id"] in u["done"]:
                return {"code": "3"}
            u["done"].add(offer["id"])
        else:
            if self.finished(u, offer):
                return {"code": "7"}
            u["signed"][offer["id"]] = time.time()
        u["over"] += float(offer["price"])
        return {"code": "200", "dataList": figures(u)}

    def finished(self, u, o):
        """A trial offer the user has done, or a sign-in offer signed in the last 24 hours."""
        if o["type"] == 1:
            return o["id"] in u["done"]
        last = u["signed"].get(o["id"])
        return last is not None and time.time() - last < 24 * 3600

    def row(self, o):
        keys = ("id", "adname", "apkname", "subtitle", "price", "adsize", "packname")
        r = {k: o[k] for k in keys}
        r["adlogo"] = "%sfiles/icon_%d.png" % (self.base(), o["id"])
        return r

    def detail(self, o):
        d = {k: o[k] for k in ("adname", "apkname", "packname", "subtitle", "adsecond", "adarticle", "content")}
        d.update(adtype=o["type"], adprice=o["price"], adsize=int(o["adsize"]), levelnum=len(o["levels"]),
                 adlogo="%sfiles/icon_%d.png" % (self.base(), o["id"]),
                 adurl="%sfiles/%s.apk" % (self.base(), o["apkname"]))
        for i in range(1, 7):
            day, text, price = o["levels"][i - 1] if i <= len(o["levels"]) else ("", "", "0")
            d.update({"levels%d" % i: day, "levelcontent%d" % i: text, "levelprice%d" % i: price})
        for i in range(1, 6):
            d["adpic%d" % i] = "%sfiles/shot_%d_%d.png" % (self.base(), o["id"], i) if i <= o["pics"] else ""
        return d

    def log_message(self, fmt, *args):
        sys.stderr.write("offer server: %s\n" % (fmt % args))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("offer server on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()
