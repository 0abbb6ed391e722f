#!/usr/bin/env python3
"""Stand-in for the app's backend and the outside services it calls (news, goods, users, phone
top-up, trains). It listens on this machine (port 8086, or $PORT) and keeps its data in the plain
files of stubs/data/, loaded at start and changed only in memory while it runs.

Each module of stubs/backend/ holds ROUTES, a dict of path -> handler(query, form); a handler
returns a str (sent as UTF-8 text), or a tuple (body bytes, content type). Pictures named by the
data are served from stubs/img/ under /img/.

Run: python3 stubs/server.py
"""
import importlib, json, os, sys, urllib.parse
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
PORT = int(os.environ.get("PORT", "8086"))
HOST = "http://localhost:%d/" % PORT


def load(name):
    """A data file of stubs/data/ as parsed JSON."""
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)


def img(name):
    """The address of a picture of stubs/img/."""
    return HOST + "img/" + name


def result(items):
    """The app's list reply: {"result": [...]}, or "400" when there is nothing."""
    return json.dumps({"result": items}, ensure_ascii=False) if items else "400"


ROUTES = {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def reply(self, status, body, ctype="text/plain; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def serve(self, form):
        url = urllib.parse.urlsplit(self.path)
        query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        if url.path.startswith("/img/"):
            path = os.path.join(HERE, "img", os.path.basename(url.path))
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.reply(200, f.read(), "image/png")
            return self.reply(404, "no such picture")
        handler = ROUTES.get(url.path)
        if handler is None:
            return self.reply(404, "not found")
        out = handler(query, form)
        if isinstance(out, tuple):
            return self.reply(200, out[0], out[1])
        return self.reply(200, out)

    def do_GET(self):
        self.serve({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        data = self.rfile.read(length)
        ctype = self.headers.get("Content-Type", "")
        form = {}
        if ctype.startswith("multipart/form-data"):
            form = parse_multipart(data, ctype)
        else:
            form = {k: v[0] for k, v in urllib.parse.parse_qs(data.decode("utf-8"), keep_blank_values=True).items()}
        self.serve(form)

    def log_message(self, *args):
        pass


def parse_multipart(data, ctype):
    """Multipart fields: text as str, files as bytes."""
    boundary = ctype.split("boundary=")[1].strip('"').encode()
    form = {}
    for part in data.split(b"--" + boundary)[1:-1]:
        head, _, body = part.strip(b"\r\n").partition(b"\r\n\r\n")
        name = head.split(b'name="')[1].split(b'"')[0].decode()
        form[name] = body if b"filename=" in head else body.decode("utf-8")
    return form


def main():
    for name in sorted(os.listdir(os.path.join(HERE, "backend"))):
        if name.endswith(".py"):
            ROUTES.update(getattr(importlib.import_module("backend." + name[:-3]), "ROUTES", {}))
    server = ThreadingHTTPServer(("localhost", PORT), Handler)
    print("backend replacement listening on " + HOST, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    sys.modules.setdefault("server", sys.modules[__name__])
    main()
