#!/usr/bin/env python3
"""Stand-in for the app's web server (the real one can't be had): serves the two calls that
ServiceUtils makes from the JSON bundled in src/main/assets/json/hagen, for the asked language
and product, a placeholder image for every picture and a plain help page.

    python3 stubs/server/server.py [port]      (default 8080, on 127.0.0.1: R.string.server_url)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'json', 'hagen')


def read_json(name):
    path = os.path.join(ASSETS, name)
    if not os.path.isfile(path):
        return None
    with open(path, encoding='utf-8') as f:
        return json.load(f)


def category_of(pid, language):
    base = read_json('%s_base_info.json' % language) or {}
    for dev in base.get('data', {}).get('device_add_list', {}).get('list', []):
        if pid in (dev.get('pids') or []):
            return dev['category']
    return None


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, reply):
        self.send(200, json.dumps(reply).encode(), 'application/json')

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        language = query.get('language', '1')
        if url.path == '/app/base_info':
            reply = read_json('%s_base_info.json' % language)
            self.send_json(reply or {'code': 404, 'msg': 'no base info for language ' + language})
        elif url.path == '/app/add_net_step':
            category = category_of(query.get('pid', ''), language)
            reply = read_json('%s_%s_step_info.json' % (language, category)) if category else None
            self.send_json(reply or {'code': 404, 'msg': 'no steps for product ' + query.get('pid', '')})
        elif url.path.startswith('/img/'):
            with open(os.path.join(HERE, 'placeholder.png'), 'rb') as f:
                self.send(200, f.read(), 'image/png')
        elif url.path == '/help':
            self.send(200, b'<html><body><h1>Help</h1><p>Questions about your device? Write to support.</p></body></html>',
                      'text/html')
        else:
            self.send(404, b'not found', 'text/plain')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
