#!/usr/bin/python3
"""Stand-in for the chat bot server, which can't be had here: it answers "alice.message.chat"
through the MQTT broker on loopback from the small question and answer table below, and serves
each entry's SSI info over HTTP on loopback, at the address that the entry's url2 gives."""
import json
import re
import time
from http.server import BaseHTTPRequestHandler, HTTPServer

import paho.mqtt.client as mqtt

HTTP_PORT = 8765
ANSWERS = [
    {"id": "1", "question": "how do i build a barracks",
     "msg": "Open the build menu and place the barracks next to your headquarters.",
     "tags": [{"name": "build", "id": 3}, {"name": "barracks", "id": 7}],
     "actions": [{"action": "open_build_menu", "reply": "Opening the build menu"}]},
    {"id": "2", "question": "where is my army",
     "msg": "Your army is listed under the war room.",
     "tags": [{"name": "army", "id": 5}],
     "actions": [{"action": "open_war_room", "reply": "Opening the war room"},
                 {"action": "show_map", "reply": "Showing the map"}],
     "ssi": "Army status: 3 divisions, 2 in reserve."},
]


def words(text):
    return " ".join(re.findall(r"[a-z0-9]+", text.lower()))


def answer(msg):
    reply = {"msg": "Sorry, I have no answer about \"%s\" yet." % msg, "question": msg,
             "timeMillis": int(time.time() * 1000), "alicekm": {"type": "wildcard", "id": "0"}}
    for entry in ANSWERS:
        if entry["question"] == words(msg):
            reply.update(msg=entry["msg"], question=entry["question"], tags=entry["tags"],
                         actions=entry["actions"], alicekm={"type": "faq", "id": entry["id"]})
            if "ssi" in entry:
                reply["url2"] = {"title": "SSI info", "type": "1", "id": entry["id"],
                                 "content": "http://127.0.0.1:%d/ssi/%s" % (HTTP_PORT, entry["id"])}
    return reply


def on_message(client, userdata, message):
    request = json.loads(message.payload)
    if request.get("cmd") == "alice.message.chat":
        reply = {"cmd": request["cmd"], "data": answer(request["param"].get("msg", ""))}
        client.publish("chatbot/reply/" + request["clientId"], json.dumps(reply), qos=1)


class SSIHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        entry = next((e for e in ANSWERS if self.path == "/ssi/" + e["id"] and "ssi" in e), None)
        body = entry["ssi"].encode() if entry else b"not found"
        self.send_response(200 if entry else 404)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.end_headers()
        self.wfile.write(body)


client = mqtt.Client()
client.on_message = on_message
client.connect("localhost", 1883)
client.subscribe("chatbot/request", qos=1)
client.loop_start()
HTTPServer(("127.0.0.1", HTTP_PORT), SSIHandler).serve_forever()
