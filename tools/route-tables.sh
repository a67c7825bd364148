#!/usr/bin/env bash
# ARouter's route tables for every @Route/@Interceptor class, Java and Kotlin alike. arouter-compiler
# runs under javac, which sees the Kotlin classes only compiled; javac takes classes by name for
# annotation processing, so one run over all of them writes tables that hold both (the real build
# ran the processor through kapt as well), then they are compiled into the classes.
# usage: route-tables.sh BASEDIR CLASSES PROCESSORDIR CLASSPATH
set -e
base=$1; classes=$2; proc=$3; cp=$4
names=$(grep -rlE '^\s*@(Route|Interceptor)\b' "$base/src/main/java" --include=*.java --include=*.kt | sort | while read -r f; do
  echo "$(sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' "$f" | head -1).$(basename "${f%.*}")"
done)
gen=$(dirname "$classes")/arouter-gen
rm -rf "$gen"; mkdir -p "$gen"
javac -proc:only -processorpath "$proc/classes:$proc/arouter-annotation.jar:$proc/javapoet.jar:$proc/commons-lang3.jar:$proc/commons-collections4.jar:$proc/fastjson.jar" \
  -AAROUTER_MODULE_NAME=app -cp "$classes:$cp" -s "$gen" $names
javac -nowarn -cp "$classes:$cp" -d "$classes" $(find "$gen" -name '*.java')
