package com.bridenia.echoloan.ui.process
