"""The skeleton shared by the stand-ins of outside JSON services (stubs/candidate, stubs/paygate).

Not a library of any service: a handler that answers JSON, reads a JSON body and hands every request to
its route(method), and serve(), which runs it on the port given on the command line.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class JsonHandler(BaseHTTPRequestHandler):
    name = "stand-in"  # the prefix of the log lines and of the start line

    def answer(self, code, body=None):
        data = b"" if body is None else json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read(self):
        n = int(self.headers.get("Content-Length") or 0)
        try:
            return json.loads(self.rfile.read(n) or b"{}")
        except ValueError:
            return {}

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def do_PATCH(self):
        self.route("PATCH")

    def do_DELETE(self):
        self.route("DELETE")

    def log_message(self, fmt, *args):
        sys.stderr.write(self.name + ": " + fmt % args + "\n")


def serve(handler, default_port):
    port = int(sys.argv[1]) if len(sys.argv) > 1 else default_port
    server = ThreadingHTTPServer(("127.0.0.1", port), handler)
    print("%s: listening on port %d" % (handler.name, port), flush=True)
    server.serve_forever()
