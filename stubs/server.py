"""Stand-in for the library's backend, which can't be had: answers each path of
IntegratedServiceApi from data.json beside this file, always as {"code", "msg", "data"} with
code "1000" on success. Listens on 127.0.0.1 only.

    python3 stubs/server.py PORT

UPLOAD_DIR names the folder that user_update_img saves into (a new temporary folder by default).
"""
import json
import os
import re
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
UPLOAD_DIR = os.environ.get("UPLOAD_DIR") or tempfile.mkdtemp(prefix="netlibrary-upload-")
os.makedirs(UPLOAD_DIR, exist_ok=True)
CITIES = [city for province in DATA["provinces"] for city in province["city_list"]]


def ok(data):
    return {"code": "1000", "msg": "ok", "data": data}


def fail(code, msg):
    return {"code": code, "msg": msg, "data": None}


def multipart(body, content_type):
    """Yields (name, filename or None, bytes) for each part of a multipart/form-data body."""
    boundary = re.search(r'boundary="?([^";]+)', content_type).group(1).encode()
    for chunk in body.split(b"--" + boundary)[1:-1]:
        head, _, content = chunk[2:-2].partition(b"\r\n\r\n")
        head = head.decode("utf-8")
        filename = re.search(r'filename="([^"]*)"', head)
        yield re.search(r'\bname="([^"]*)"', head).group(1), filename and filename.group(1), content


def store(action):
    answers = {
        "get_area_list": lambda: DATA["areas"],
        "get_province_city_list": lambda: DATA["provinces"],
        "get_app_info": lambda: DATA["app_info"],
        "user_reg_h5_url": lambda: DATA["reg_info"],
        "get_service_h5_url": lambda: DATA["services"],
    }
    if action not in answers:
        return fail("1001", "unknown action: %s" % action)
    return ok(answers[action]())


def upload(parts):
    fields = {name: content.decode("utf-8") for name, filename, content in parts if filename is None}
    if fields.get("action") != "user_update_img":
        return fail("1001", "unknown action: %s" % fields.get("action"))
    saved = []
    for name, filename, content in parts:
        if name == "goods_pics[]" and filename:
            with open(os.path.join(UPLOAD_DIR, os.path.basename(filename)), "wb") as f:
                f.write(content)
            saved.append({"name": os.path.basename(filename), "size": len(content)})
    return ok(saved)


def location(query):
    name = query.get("city_name", [""])[0]
    for city in CITIES:
        if city["name"] == name:
            return ok(city)
    return fail("1002", "no city named %r" % name)


def tel_code(query):
    keyword = query.get("keyword", [""])[0]
    return ok([city for city in CITIES if keyword in city["name"]])


GETS = {
    "/api/index/get_starting_ad": lambda query: ok(DATA["starting_ad"]),
    "/api/enquiry/intro": lambda query: ok({"url": DATA["intro_url"]}),
    "/api/index/location": location,
    "/api/index/tel_code": tel_code,
    "/api/index/get_hot_city_list": lambda query: ok({
        "hot_city_list": [city for city in CITIES if city["is_hot"]], "city_list": CITIES}),
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, payload):
        body = json.dumps(payload).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path not in GETS:
            return self.answer(404, fail("404", "no such path: %s" % url.path))
        self.answer(200, GETS[url.path](parse_qs(url.query)))

    def do_POST(self):
        if urlsplit(self.path).path != "/api/enquiry/store":
            return self.answer(404, fail("404", "no such path: %s" % self.path))
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        content_type = self.headers.get("Content-Type", "")
        if content_type.startswith("multipart/form-data"):
            return self.answer(200, upload(list(multipart(body, content_type))))
        form = parse_qs(body.decode("utf-8"))
        self.answer(200, store(form.get("action", [""])[0]))


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("serving on 127.0.0.1:%s, uploads into %s" % (sys.argv[1], UPLOAD_DIR), flush=True)
    server.serve_forever()
