#!/bin/bash
# Starts the chat job's stand-ins on loopback, unless they already run: Debian's mosquitto broker
# (port 1883) and the chat bot server stand-in (chatbot_server.py, HTTP port 8765); waits until
# both answer.
cd "$(dirname "$0")"
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
answers 1883 || mosquitto -d
for i in $(seq 50); do answers 1883 && break; sleep 0.2; done
answers 8765 || nohup /usr/bin/python3 chatbot_server.py > /tmp/chatbot_server.log 2>&1 &
for i in $(seq 50); do answers 8765 && exit 0; sleep 0.2; done
echo "the chat bot stand-ins did not start" >&2; exit 1
